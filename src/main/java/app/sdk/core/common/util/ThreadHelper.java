/*
 * Hands work to the main looper's queue, even when called from the main thread.
 */
package app.sdk.core.common.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadHelper {

    // 投递到主线程，调用方立即返回
    public static void runAsync(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
