/*
 * Ban notice dialog. It reads a BanInfo from the "tip" argument and looks up the title, confirm
 * and exit views by id name. It then hands both filling the content and wiring the buttons to
 * LoginManager.showBannedTip.
 */
package app.sdk.core.login.ui;

import app.sdk.core.common.base.BaseDialogFragment;
import app.sdk.core.login.model.BanInfo;
import app.sdk.login.LoginManager;
import app.sdk.support.lib.common.utils.SdkUtils;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class BanTipDialogFragment extends BaseDialogFragment {

    public BanInfo info;
    public TextView titleView;
    public Button confirmButton;
    public Button exitButton;

    @Override
    public String getLayoutName() {
        return "hykb_login_ban_tip_dialog_fragment";
    }

    @Override
    public void readArguments() {
        // Precondition: arguments must be set. If they do not hold a BanInfo under "tip", info is
        // null.
        info = getArguments().getParcelable("tip");
    }

    @Override
    public void bindViews(View view) {
        // getResId yields 0 for an unknown name, and findViewById then returns null.
        titleView = view.findViewById(SdkUtils.getResId(getActivity(), "tv_ban_title"));
        confirmButton = view.findViewById(SdkUtils.getResId(getActivity(), "btn_ban_confirm"));
        exitButton = view.findViewById(SdkUtils.getResId(getActivity(), "btn_ban_exit"));
    }

    /**
     * Runs last in onCreateView, so info and all three views are already bound when they are
     * handed over.
     */
    @Override
    public void setupContent() {
        // 与复用已有提示时相同的显示方式和监听
        LoginManager.SingletonHolder.instance.showBannedTip(getActivity(), info);
    }
}
