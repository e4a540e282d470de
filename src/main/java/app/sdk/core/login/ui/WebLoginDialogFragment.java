/*
 * Web login dialog. It registers itself with LoginManager, then loads the web login page under
 * SdkUtils.apiUrl with WebLoginClient watching navigation.
 */
package app.sdk.core.login.ui;

import app.sdk.core.common.base.BaseDialogFragment;
import app.sdk.login.LoginManager;
import app.sdk.support.lib.common.utils.SdkUtils;

import android.view.View;
import android.webkit.WebView;

public class WebLoginDialogFragment extends BaseDialogFragment {

    public WebView webView;

    @Override
    public String getLayoutName() {
        return "hykb_login_web_dialog_fragment";
    }

    @Override
    public void bindViews(View view) {
        LoginManager.SingletonHolder.instance.setWebDialog(this);
        webView = view.findViewById(SdkUtils.getResId(getActivity(), "web_login"));
    }

    @Override
    public void setupContent() {
        webView.setWebViewClient(new WebLoginClient(this));
        // The client is installed before loadUrl, so even the first navigation is checked.
        webView.loadUrl(SdkUtils.apiUrl + "/web-login");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 关闭后允许再次打开
        LoginManager.SingletonHolder.instance.setWebDialog(null);
    }
}
