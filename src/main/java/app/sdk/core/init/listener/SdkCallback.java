/*
 * Empty marker type; holders cast it to ResultCallback when they report results.
 */
package app.sdk.core.init.listener;

public interface SdkCallback {
}
