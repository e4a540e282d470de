/*
 * Persists the account, nick, platform and rid of the last login in a private SharedPreferences
 * file and rebuilds a LoginSession from them. The token is not stored, so a restored session has a
 * null token. clearAccount uses the application context remembered by saveSession, so it does
 * nothing until saveSession has run once in the process.
 */
package app.sdk.core.account;

import app.sdk.core.login.model.LoginSession;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存最近登录的账号，供快速登录使用
 */
public class AccountManager {

    public static class SingletonHolder {
        public static final AccountManager instance = new AccountManager();
    }

    private Context context;

    private AccountManager() {
    }

    public void saveSession(Context context, LoginSession session) {
        this.context = context.getApplicationContext();
        prefs(this.context).edit().putString("account", session.account).putString("nick", session.nick)
                .putString("platform", session.platform).putString("rid", session.rid).commit();
    }

    public void clearAccount() {
        if (context != null) {
            prefs(context).edit().clear().commit();
        }
    }

    public LoginSession getSession(Context context) {
        SharedPreferences prefs = prefs(context);
        String account = prefs.getString("account", null);
        if (account == null) {
            // A missing account means nothing was saved. The other fields default to empty
            // strings.
            return null;
        }
        return new LoginSession(account, prefs.getString("nick", ""), prefs.getString("platform", ""), prefs.getString("rid", ""));
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_sdk_account", Context.MODE_PRIVATE);
    }
}
