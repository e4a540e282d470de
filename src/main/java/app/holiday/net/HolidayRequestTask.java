/*
 * Blocking Runnable that fetches a JSON object holding "holidays" and "rests" string arrays and
 * caches both lists through HolidayDao. It does the network and storage work on whatever thread
 * runs it, then reports to the listener through the activity's runOnUiThread. Success and failure
 * are mutually exclusive: any exception before the success post skips to the failure path.
 */
package app.holiday.net;

import app.holiday.data.HolidayDao;
import app.holiday.data.HolidayData;
import app.sdk.support.lib.common.utils.SdkUtils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求节假日日期并写入缓存，结果在主线程回调
 */
public class HolidayRequestTask implements Runnable {

    public static String url = "http://127.0.0.1:8090/holiday";

    public final Activity activity;
    public final HolidayRequestListener listener;

    public HolidayRequestTask(Activity activity, HolidayRequestListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // A null body makes SdkUtils.request send a GET.
            JSONObject json = new JSONObject(SdkUtils.request(url, null));
            HolidayData data = new HolidayData();
            data.holidays = toList(json.getJSONArray("holidays"));
            data.rests = toList(json.getJSONArray("rests"));
            HolidayDao dao = new HolidayDao(activity.getApplication());
            // The same DAO call stores both lists, and the boolean flag tells the holiday dates
            // (false) apart from the rest dates (true).
            dao.insertHolidays(data.holidays, false);
            dao.insertHolidays(data.rests, true);
            activity.runOnUiThread(() -> listener.onSuccess(data));
        } catch (Exception e) {
            // Every failure, whether from the network, a missing key or storage, maps to code 1009
            // with the exception's message, which can be null.
            activity.runOnUiThread(() -> listener.onFailed(1009, e.getMessage()));
        }
    }

    private static List<String> toList(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // optString turns non-string elements into text instead of throwing.
            list.add(array.optString(i));
        }
        return list;
    }
}
