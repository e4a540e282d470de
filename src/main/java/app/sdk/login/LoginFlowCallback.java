/*
 * Saves the current time, in whole seconds, as the login time for callback.activity.
 */
package app.sdk.login;

import app.sdk.support.lib.common.utils.SdkUtils;

/**
 * 自动登录成功后记录登录时间
 */
public class LoginFlowCallback implements Runnable {

    public final ActivityLoginCallback callback;

    public LoginFlowCallback(ActivityLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Integer division drops the milliseconds, for example 12345678 ms becomes 12345.
        SdkUtils.saveLoginTime(callback.activity, System.currentTimeMillis() / 1000);
    }
}
