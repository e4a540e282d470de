/*
 * Watches for the destruction of one registered activity through its application's lifecycle
 * callbacks and tells a single listener when that happens. The shared instance holds one activity
 * and listener pair at a time. register drops any earlier pair before storing the new one, and
 * unregister detaches from the application and clears both fields.
 */
package app.holiday.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 监听游戏 Activity 的销毁
 */
public class ActivityWatcher implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onDestroyed();
    }

    private static final ActivityWatcher INSTANCE = new ActivityWatcher();

    private Activity activity;
    private Listener listener;

    public static ActivityWatcher getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity, Listener listener) {
        // Unregistering first means a repeated register call does not add this object to the
        // application's callbacks twice.
        unregister();
        this.activity = activity;
        this.listener = listener;
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    public void unregister() {
        if (activity != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
        activity = null;
        listener = null;
    }

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        // Only the registered activity triggers the listener; any other activity destroyed in the
        // same application is ignored.
        if (destroyed == activity) {
            listener.onDestroyed();
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }
}
