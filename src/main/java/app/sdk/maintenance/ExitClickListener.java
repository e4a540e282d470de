/*
 * Closes the maintenance dialog, then reports code 1102 with an exit-game message to the SDK
 * callback.
 */
package app.sdk.maintenance;

import app.sdk.api.bridge.callback.ResultCallback;
import app.sdk.core.init.SdkManager;
import app.sdk.core.init.listener.SdkCallback;

import android.view.View;

public class ExitClickListener implements View.OnClickListener {

    public final MaintenanceDialogFragment fragment;

    public ExitClickListener(MaintenanceDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissAllowingStateLoss();
        // If no SDK callback is registered, only the dismissal happens.
        SdkCallback callback = SdkManager.SingletonHolder.instance.callback;
        if (callback != null) {
            ((ResultCallback) callback).onResult(1102, "退出游戏");
        }
    }

}
