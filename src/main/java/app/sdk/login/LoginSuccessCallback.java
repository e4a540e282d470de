/*
 * Handles the server's answer to a login started by LoginManager.requestLogin. On success it
 * replaces the cached login data with the new nickname, access token, encoded session and login
 * time, and reports result 100 to the login listener. It then updates account storage and
 * lastAccount and starts follow-up work off the calling thread. Failure reports 2001 and drops the
 * session; a ban logs the user out and shows the ban tip.
 */
package app.sdk.login;

import app.sdk.support.lib.common.utils.SdkUtils;
import app.sdk.core.account.AccountManager;
import app.sdk.core.common.util.ThreadHelper;
import app.sdk.core.common.util.Logger;
import app.sdk.core.login.api.LoginApi;
import app.sdk.core.login.model.BanInfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class LoginSuccessCallback implements LoginApi.LoginCallback {

    public final LoginManager manager;
    public final String nickName;

    public LoginSuccessCallback(LoginManager loginManager, String nickName) {
        this.manager = loginManager;
        this.nickName = nickName;
    }

    @Override
    public void onLoginSuccess() {
        // The cache is cleared before the new values are written, so data from an earlier login
        // does not remain alongside them.
        SdkUtils.clearCache(manager.activity.getApplicationContext());

        SdkUtils.saveNick(manager.activity.getApplicationContext(), nickName);

        //处理会话信息
        Context context = manager.activity.getApplicationContext();

        SharedPreferences.Editor edit = context.getSharedPreferences(SdkUtils.getPrefsName(), Context.MODE_PRIVATE).edit();
        edit.putString("accessToken", manager.session.token);
        // commit writes synchronously, so the token is stored before the listener is notified.
        edit.commit();
        SdkUtils.saveState(manager.activity.getApplicationContext(),SdkUtils.encodeSession(manager.session));
        // Stored in whole seconds: 1,234,567 ms becomes 1,234, because integer division drops the
        // remainder.
        SdkUtils.saveLoginTime(manager.activity.getApplicationContext(),(System.currentTimeMillis() / 1000));

        manager.notifyCallback(true, 100);

        // Cached account data is cleared only when a previous non-empty account differs from the
        // new one.
        if(!TextUtils.isEmpty(manager.lastAccount)) {
            if (!TextUtils.equals(manager.lastAccount, manager.session.account)) {
                AccountManager.SingletonHolder.instance.clearAccount();
            }
        }
        AccountManager.SingletonHolder.instance.saveSession(manager.activity, manager.session);

        manager.lastAccount = manager.session.account;

        // 非阻塞调用
        ThreadHelper.runAsync(new LoginPostTask(this));
    }

    @Override
    public void onLoginFailed(int code, String msg) {
        manager.notifyCallback(false, 2001);
        manager.session = null;
        Logger.log("Login", msg);
    }

    @Override
    public void onBanned(int code, BanInfo info) {
        manager.logout(manager.activity);
        manager.showBannedTip(manager.activity, info);
    }

}
