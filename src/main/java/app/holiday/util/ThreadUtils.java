/*
 * Shared single-thread executor; tasks submitted to it run one at a time.
 */
package app.holiday.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
}
