/*
 * Receives the result of the holiday date request started by HolidayManager.checkHoliday, and
 * either way ends by passing a config to HolidayManager.showDialog. On success it saves today's
 * date as the last request day, which checkHoliday later compares against. It then rebuilds the
 * config with the fetched holiday and rest dates. On failure it shows the dialog with the config
 * it was built with.
 */
package app.holiday;

import app.holiday.core.PreferenceStore;
import app.holiday.net.HolidayRequestListener;
import app.holiday.util.LogUtils;

import android.app.Activity;

import app.holiday.data.HolidayData;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HolidayCallback implements HolidayRequestListener {

    public final HolidayManager manager;
    public final Activity activity;
    public final HolidayConfig config;
    public final FcmCallback callback;

    public HolidayCallback(HolidayManager manager, Activity activity, HolidayConfig config, FcmCallback callback) {
        this.manager = manager;
        this.activity = activity;
        this.config = config;
        this.callback = callback;
    }

    @Override
    public void onSuccess(HolidayData data) {
        LogUtils.log("onSuccess", "data=" + data.toString());
        // Saved as yyyy-MM-dd in the device's default time zone, the same format checkHoliday
        // builds, so its string comparison matches within one calendar day.
        PreferenceStore.Holder.INSTANCE.put(activity, "hkyb_request_holiday_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())));
        HolidayConfig holidayConfig = new HolidayConfig.Builder()
                .holidayDates(data.holidays)
                .restDates(data.rests)
                .type(config.type)
                .password(config.getPassword())
                .appName(config.appName)
                .scaly(config.scaleY)
                .scalx(config.scaleX).titleAndConnect(config.content)
                .build();
        manager.showDialog(activity, holidayConfig, callback);
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.log("onFailed", "code=" + code + "msg=" + msg);
        manager.showDialog(activity, config, callback);
    }
}
