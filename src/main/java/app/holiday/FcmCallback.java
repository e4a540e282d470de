/*
 * Receives a failure report as an integer code and a message.
 */
package app.holiday;

public interface FcmCallback {

    void onFailed(int code, String msg);
}
