/*
 * Debug-level logging that is dropped unless the static debug flag is set.
 */
package app.holiday.util;

import android.util.Log;

public class LogUtils {

    public static boolean debug;

    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}
