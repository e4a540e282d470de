/*
 * Only a URL whose path is exactly /web-login/done is intercepted; every other URL loads normally
 * in the WebView.
 */
package app.sdk.core.login.ui;

import app.sdk.login.LoginManager;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 拦截网页登录完成地址，取出账号信息发起登录
 */
public class WebLoginClient extends WebViewClient {

    public final WebLoginDialogFragment fragment;

    public WebLoginClient(WebLoginDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if (!"/web-login/done".equals(uri.getPath())) {
            return false;
        }
        // The dialog closes before login starts, and returning true keeps the WebView from loading
        // the done page.
        fragment.dismissAllowingStateLoss();
        // A missing query parameter comes through as null.
        LoginManager.SingletonHolder.instance.requestLogin(uri.getQueryParameter("account"), uri.getQueryParameter("nick"),
                uri.getQueryParameter("platform"), uri.getQueryParameter("rid"));
        return true;
    }
}
