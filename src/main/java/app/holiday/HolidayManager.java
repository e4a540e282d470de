/*
 * Decides where the holiday and rest dates come from, then configures the shared FcmManager
 * singleton and shows or refreshes its dialog. checkHoliday goes straight to showDialog when the
 * config is disabled or there is no network. When a request already ran today, it reuses dates
 * from the local database. Otherwise it runs a HolidayRequestTask on the shared executor, whose
 * HolidayCallback calls showDialog later. showDialog writes the activity, config and callback into
 * FcmManager before anything reads them, and release tears that shared state down.
 */
package app.holiday;

import app.sdk.support.lib.common.utils.SdkUtils;
import app.holiday.core.ActivityWatcher;
import app.holiday.core.DialogConfig;
import app.holiday.core.FcmManager;
import app.holiday.core.HolidayRules;
import app.holiday.core.PreferenceStore;
import app.holiday.core.SessionTimer;
import app.holiday.net.HolidayRequestTask;
import app.holiday.util.LogUtils;
import app.holiday.util.ThreadUtils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.holiday.data.HolidayDao;

import com.m3839.fcm.sdk.internal.ui.HykbFcmDialogActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @文件描述: 节假日sdk接口管理类
 */
public class HolidayManager {

    private HolidayManager() {

    }

    public static class InstanceHolder {
        /**
         * The single shared instance, created the first time InstanceHolder is used.
         */
        public static final HolidayManager INSTANCE = new HolidayManager();
    }

    public void setDebug(boolean isDebug) {
        LogUtils.debug = isDebug;
    }

    public void checkHoliday(Activity activity, HolidayConfig config, FcmCallback callback) {
        if (config.disabled || !SdkUtils.isNetworkAvailable(activity)) {
            showDialog(activity, config, callback);
            return;
        }
        // An empty stored date means no successful request has been recorded, so the code falls
        // through to a network request.
        String date = (String) PreferenceStore.Holder.INSTANCE.get(activity, "hkyb_request_holiday_date", "");
        if (!TextUtils.isEmpty(date)) {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
            // The stored date counts as fresh only when it equals today's string exactly. A date
            // saved yesterday differs, so needsRequest is true and a new request is made.
            final boolean needsRequest = !(today != null && date != null && today.equals(date));
            // Already requested today: use the cached holiday dates
            if (!needsRequest) {
                HolidayDao holidayDao = new HolidayDao(activity.getApplication());
                // false reads the holiday table and true reads the rest table.
                List<String> holidayDates = holidayDao.queryHolidays(false);
                List<String> restDates = holidayDao.queryHolidays(true);
                HolidayConfig holidayConfig = new HolidayConfig.Builder()
                        .holidayDates(holidayDates)
                        .restDates(restDates)
                        .type(config.type)
                        .password(config.getPassword())
                        .appName(config.appName)
                        .scaly(config.scaleY)
                        .scalx(config.scaleX).titleAndConnect(config.content)
                        .build();

                showDialog(activity, holidayConfig, callback);
                return;
            }
        }
        HolidayCallback holidayCallback = new HolidayCallback(this, activity, config, callback);
        // The request runs off the calling thread. The dialog is shown later from HolidayCallback,
        // not from this method.
        ThreadUtils.EXECUTOR.execute(new HolidayRequestTask(activity, holidayCallback));
    }

    public final void showDialog(Activity activity, HolidayConfig config, FcmCallback callback) {
        FcmManager manager = FcmManager.Holder.INSTANCE;
        // FcmManager is shared, so each call overwrites the activity, config and callback set by
        // any earlier call.
        manager.activity = activity;
        DialogConfig dialogConfig = new DialogConfig();
        if (config != null) {
            dialogConfig.appName = config.appName;
            dialogConfig.password = config.getPassword();
            dialogConfig.holidayDates = config.holidayDates;
            dialogConfig.restDates = config.restDates;
            dialogConfig.title = config.title;
            dialogConfig.content = config.content;
            dialogConfig.type = config.type;
        }
        manager.config = dialogConfig;
        manager.callback = callback;
        ActivityWatcher.getInstance().register(activity, manager.activityListener);
        DialogConfig current = manager.config;
        // Repeats the four-character rule of HolidayConfig.getPassword, because a null config
        // leaves the DialogConfig password unset.
        String password = !TextUtils.isEmpty(current.password) && current.password.length() == 4 ? current.password : "3839";
        PreferenceStore.Holder.INSTANCE.put(activity, "hykb_default_password", password);
        PreferenceStore.Holder.INSTANCE.putType(activity, manager.config.type);
        HolidayRules.Holder.INSTANCE.init(manager.config.holidayDates, manager.config.restDates, manager.config.getStartTime(), manager.config.getEndTime());
        // A missing contact only reports error 1003 through the callback. The dialog is still
        // shown below.
        if (TextUtils.isEmpty(manager.config.getContact()) && callback != null) {
            callback.onFailed(1003, "contact empty");
        }
        // An already visible dialog is refreshed in place instead of starting a second dialog
        // activity.
        if (FcmManager.Holder.INSTANCE.isDialogShowing()) {
            FcmManager.Holder.INSTANCE.refreshDialog();
        } else {
            activity.startActivity(new Intent(activity, HykbFcmDialogActivity.class));
        }
    }

    public void release() {
        FcmManager.Holder.INSTANCE.cancelTimer();
        FcmManager.Holder.INSTANCE.dismissDialog();
        ActivityWatcher.getInstance().unregister();
        SessionTimer.getInstance().cancel();
        FcmManager.Holder.INSTANCE.clear();
    }
}
