/*
 * Reports whether a login succeeded, its code, and the session.
 */
package app.sdk.core.login.listener;

import app.sdk.core.login.model.LoginSession;

public interface LoginResultListener {

    void onLoginResult(boolean ok, int code, LoginSession session);
}
