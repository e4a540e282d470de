/*
 * Logging helpers: log joins its parts with spaces at info level under the tag SDK, and debug logs
 * as given.
 */
package app.sdk.core.common.util;

import android.text.TextUtils;
import android.util.Log;

public class Logger {

    public static void log(String... parts) {
        Log.i("SDK", TextUtils.join(" ", parts));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
