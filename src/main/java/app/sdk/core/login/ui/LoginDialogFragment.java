/*
 * Registers itself with LoginManager while binding views, then shows the saved nick. The
 * quick-login button logs in again with the saved session, and the other button opens web login.
 */
package app.sdk.core.login.ui;

import app.sdk.core.account.AccountManager;
import app.sdk.core.common.base.BaseDialogFragment;
import app.sdk.core.login.model.LoginSession;
import app.sdk.login.LoginManager;
import app.sdk.support.lib.common.utils.SdkUtils;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 快速登录窗口：用上次的账号登录，或换一个账号
 */
public class LoginDialogFragment extends BaseDialogFragment {

    public TextView accountView;
    public Button loginButton;
    public Button otherButton;

    @Override
    public String getLayoutName() {
        return "hykb_login_dialog_fragment";
    }

    @Override
    public void bindViews(View view) {
        // Registering here lets LoginManager reach this dialog later, for example so LoginPostTask
        // can dismiss it after a login succeeds.
        LoginManager.SingletonHolder.instance.setLoginDialog(this);
        accountView = view.findViewById(SdkUtils.getResId(getActivity(), "tv_login_account"));
        loginButton = view.findViewById(SdkUtils.getResId(getActivity(), "btn_login"));
        otherButton = view.findViewById(SdkUtils.getResId(getActivity(), "btn_login_other"));
    }

    @Override
    public void bindListeners() {
        loginButton.setOnClickListener(v -> {
            // The session is read again at click time, so an account saved after the dialog opened
            // is the one used.
            LoginSession s = AccountManager.SingletonHolder.instance.getSession(getActivity());
            LoginManager.SingletonHolder.instance.requestLogin(s.account, s.nick, s.platform, s.rid);
        });
        otherButton.setOnClickListener(v -> LoginManager.SingletonHolder.instance.showWebLogin(getActivity()));
    }

    @Override
    public void setupContent() {
        refresh();
    }

    /**
     * Can be called again any time after the views are bound, to re-read the saved session.
     */
    public void refresh() {
        LoginSession s = AccountManager.SingletonHolder.instance.getSession(getActivity());
        // With no saved session, the account text is blanked and the quick-login button is removed
        // from the layout (GONE), leaving only the switch-account option.
        accountView.setText(s == null ? "" : s.nick);
        loginButton.setVisibility(s == null ? View.GONE : View.VISIBLE);
    }
}
