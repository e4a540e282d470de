/*
 * Result side of SdkCallback: coded results with messages, and a login session or null.
 */
package app.sdk.api.bridge.callback;

import app.sdk.core.init.listener.SdkCallback;
import app.sdk.core.login.model.LoginSession;

public interface ResultCallback extends SdkCallback {

    void onResult(int code, String msg);

    void onLoginResult(LoginSession session);
}
