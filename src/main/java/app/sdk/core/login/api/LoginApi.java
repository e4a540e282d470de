/*
 * Posts the session's account fields as JSON to the login endpoint on a new thread, then sorts the
 * reply on the main thread into success, ban or failure for the LoginCallback. On success, the
 * returned token is written into the same LoginSession object the caller passed in.
 */
package app.sdk.core.login.api;

import app.sdk.core.common.util.ThreadHelper;
import app.sdk.core.login.model.BanInfo;
import app.sdk.core.login.model.LoginSession;
import app.sdk.support.lib.common.utils.SdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginApi {

    public interface LoginCallback {
        void onLoginSuccess();

        void onLoginFailed(int code, String msg);

        void onBanned(int code, BanInfo info);
    }

    /**
     * Building the body can throw JSONException before any thread starts; every later error
     * arrives through onLoginFailed instead.
     */
    public static void login(String url, LoginSession session, LoginCallback callback) throws JSONException {
        String body = new JSONObject().put("account", session.account).put("nick", session.nick)
                .put("platform", session.platform).put("rid", session.rid).toString();
        new Thread(() -> {
            try {
                JSONObject json = new JSONObject(SdkUtils.request(url + "/login", body));
                ThreadHelper.runAsync(() -> onResponse(json, session, callback));
            } catch (Exception e) {
                // Network and parse errors report code 1009 with the exception's message.
                ThreadHelper.runAsync(() -> callback.onLoginFailed(1009, e.getMessage()));
            }
        }).start();
    }

    private static void onResponse(JSONObject json, LoginSession session, LoginCallback callback) {
        int code = json.optInt("code");
        JSONObject ban = json.optJSONObject("ban");
        // Code 100 means success even if a ban object is present, so a ban only counts for other
        // codes. A reply without a code reads as 0 and becomes a failure.
        if (code == 100) {
            session.token = json.optString("token");
            callback.onLoginSuccess();
        } else if (ban != null) {
            callback.onBanned(code, new BanInfo(ban.optString("title"), ban.optString("message"), ban.optString("buttonText")));
        } else {
            callback.onLoginFailed(code, json.optString("msg"));
        }
    }
}
