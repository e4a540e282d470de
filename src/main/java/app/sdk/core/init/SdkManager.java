/*
 * Process-wide SDK initializer. init fetches the init JSON on a new thread, then on the main
 * thread stores the server's permission ids as a joined string. After that it either shows the
 * maintenance dialog, or marks the SDK initialized and reports success. The callback passed to
 * init is kept in a public field, which BanTipExitListener also reads, and it is cast to
 * ResultCallback each time a result is reported.
 */
package app.sdk.core.init;

import app.sdk.api.bridge.callback.ResultCallback;
import app.sdk.core.common.util.ThreadHelper;
import app.sdk.core.init.listener.SdkCallback;
import app.sdk.maintenance.MaintenanceDialogFragment;
import app.sdk.support.lib.common.utils.SdkUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class SdkManager {

    public static class SingletonHolder {
        public static final SdkManager instance = new SdkManager();
    }

    public final AtomicBoolean initialized = new AtomicBoolean();
    public SdkCallback callback;

    private SdkManager() {
    }

    public void init(Activity activity, SdkCallback callback) {
        this.callback = callback;
        new Thread(() -> {
            try {
                JSONObject json = new JSONObject(SdkUtils.request(SdkUtils.apiUrl + "/init", null));
                // Numeric ids join bare, for example [3,7] becomes "3,7", which is the form
                // SdkUtils.checkPermission searches; string elements would keep their quotes.
                String permissions = json.getJSONArray("permissions").join(",");
                String maintenance = json.optString("maintenance");
                ThreadHelper.runAsync(() -> onInit(activity, permissions, maintenance));
            } catch (Exception e) {
                // A failed request, unparsable JSON or a missing permissions key all end here with
                // code 1009, and initialized stays false.
                ThreadHelper.runAsync(() -> ((ResultCallback) callback).onResult(1009, "网络异常，请检查网络"));
            }
        }).start();
    }

    private void onInit(Activity activity, String permissions, String maintenance) {
        activity.getSharedPreferences(SdkUtils.getPrefsName(), Context.MODE_PRIVATE).edit().putString("permissions", permissions).commit();
        // When there is a maintenance notice, initialized is not set and no success result is sent
        // from here.
        if (!TextUtils.isEmpty(maintenance)) {
            //维护公告
            MaintenanceDialogFragment dialog = new MaintenanceDialogFragment();
            Bundle data = new Bundle();
            data.putString("maintenance_content", maintenance);
            dialog.setArguments(data);
            dialog.show(activity.getFragmentManager(), "com.hykb.sdk:maintenance");
        } else {
            initialized.set(true);
            ((ResultCallback) callback).onResult(1001, "初始化成功");
        }
    }
}
