/*
 * Process-wide holder of the current game activity, its settings, its callback and the
 * HykbFcmDialogActivity instance, all in public fields that other code assigns directly. It also
 * runs a main-thread timer that calls refreshDialog once a minute until cancelled. isDialogShowing
 * and both dialog methods only check whether the dialog field is set.
 */
package app.holiday.core;

import app.holiday.FcmCallback;
import app.holiday.HolidayManager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.m3839.fcm.sdk.internal.ui.HykbFcmDialogActivity;

public class FcmManager {

    public static class Holder {
        public static final FcmManager INSTANCE = new FcmManager();
    }

    /**
     * 60 * 1000 ms gives one minute between refreshes.
     */
    private static final long REFRESH_INTERVAL = 60 * 1000;

    public Activity activity;
    public DialogConfig config;
    public FcmCallback callback;
    public HykbFcmDialogActivity dialog;

    // 游戏 Activity 销毁时释放
    public final ActivityWatcher.Listener activityListener = () -> HolidayManager.InstanceHolder.INSTANCE.release();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshDialog();
            // Rescheduling itself from inside run keeps the task repeating every minute until
            // cancelTimer removes it.
            handler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    public boolean isDialogShowing() {
        return dialog != null;
    }

    public void refreshDialog() {
        if (dialog != null) {
            dialog.refresh();
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.finish();
        }
    }

    // 每分钟刷新，进入可游戏时段时显示进入按钮
    public void startTimer() {
        // Cancelling first leaves at most one pending refreshTask, so calling startTimer twice
        // does not double the refresh rate.
        cancelTimer();
        handler.postDelayed(refreshTask, REFRESH_INTERVAL);
    }

    public void cancelTimer() {
        handler.removeCallbacks(refreshTask);
    }

    public void clear() {
        activity = null;
        config = null;
        // Only these three fields are reset; the dialog field and any pending refresh are left as
        // they are.
        callback = null;
    }
}
