/*
 * One-shot main-thread timer that, when it fires, starts HykbFcmDialogActivity from the activity
 * FcmManager currently holds. start replaces any pending run, so only the latest delay counts.
 */
package app.holiday.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.m3839.fcm.sdk.internal.ui.HykbFcmDialogActivity;

/**
 * 可游戏时段结束时重新弹出窗口
 */
public class SessionTimer {

    private static final SessionTimer INSTANCE = new SessionTimer();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable showDialog = () -> {
        Activity activity = FcmManager.Holder.INSTANCE.activity;
        // The activity is read when the timer fires, not when it is started. If FcmManager has
        // been cleared by then, nothing is shown.
        if (activity != null) {
            activity.startActivity(new Intent(activity, HykbFcmDialogActivity.class));
        }
    };

    public static SessionTimer getInstance() {
        return INSTANCE;
    }

    public void start(long delayMs) {
        cancel();
        handler.postDelayed(showDialog, delayMs);
    }

    public void cancel() {
        handler.removeCallbacks(showDialog);
    }
}
