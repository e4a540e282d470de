/*
 * Passes the session to a ResultCallback when the login succeeded, and null otherwise.
 */
package app.sdk.login;

import app.sdk.api.bridge.callback.ResultCallback;
import app.sdk.core.init.listener.SdkCallback;
import app.sdk.core.login.listener.LoginResultListener;
import app.sdk.core.login.model.LoginSession;

/**
 * {@link LoginManager#showBannedTipForCallback}的登录结果交给 SDK 回调
 */
public class BannedLoginCallback implements LoginResultListener {

    public final LoginManager manager;
    public final SdkCallback listener;

    public BannedLoginCallback(LoginManager manager, SdkCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    /**
     * listener must be a ResultCallback, or the cast throws ClassCastException.
     */
    @Override
    public void onLoginResult(boolean ok, int code, LoginSession session) {
        ((ResultCallback) listener).onLoginResult(ok ? session : null);
    }
}
