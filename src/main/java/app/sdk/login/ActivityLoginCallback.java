/*
 * Receives the server's answer to the automatic login started by LoginManager.autoLogin and
 * reports it to the SDK callback through its ResultCallback form. On success it reports the
 * session, clears cached account data when the account changed, saves the session, records
 * lastAccount and starts follow-up work off the calling thread. On failure it reports null and
 * drops the shared session. On a ban it logs the user out and shows the ban tip.
 */
package app.sdk.login;

import app.sdk.api.bridge.callback.ResultCallback;
import app.sdk.core.account.AccountManager;
import app.sdk.core.common.util.ThreadHelper;
import app.sdk.core.common.util.Logger;
import app.sdk.core.init.listener.SdkCallback;
import app.sdk.core.login.api.LoginApi;
import app.sdk.core.login.model.BanInfo;

import android.app.Activity;
import android.text.TextUtils;

/**
 * {@link LoginManager#autoLogin}调用的回调实例
 */
public class ActivityLoginCallback implements LoginApi.LoginCallback {

    public final LoginManager manager;
    public final SdkCallback listener;
    public final Activity activity;

    public ActivityLoginCallback(LoginManager loginManager, SdkCallback listener, Activity activity) {
        this.manager = loginManager;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess() {
        ((ResultCallback) listener).onLoginResult(manager.session);
        Logger.log("Login", manager.session.toString());

        if (!TextUtils.isEmpty(manager.lastAccount)) {
            // With lastAccount "a" and a new session for "b", the cached account data is cleared;
            // an empty lastAccount or the same account keeps it.
            if (!TextUtils.equals(manager.lastAccount, manager.session.account)) {
                AccountManager.SingletonHolder.instance.clearAccount();
            }
        }

        AccountManager.SingletonHolder.instance.saveSession(activity, manager.session);
        manager.lastAccount = manager.session.account;

        // 非阻塞调用
        ThreadHelper.runAsync(new LoginFlowCallback(this));
    }

    @Override
    public void onLoginFailed(int code, String msg) {
        ((ResultCallback) listener).onLoginResult(null);
        manager.session = null;
        Logger.log("Login", msg);
    }

    @Override
    public void onBanned(int code, BanInfo info) {
        manager.logout(activity);
        manager.showBannedTip(activity, info);
    }

}
