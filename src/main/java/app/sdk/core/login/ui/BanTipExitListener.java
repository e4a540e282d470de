/*
 * Exit button handler for the ban tip dialog.
 */
package app.sdk.core.login.ui;

import app.sdk.api.bridge.callback.ResultCallback;
import app.sdk.core.init.SdkManager;

import android.view.View;

/**
 * 关闭封禁提示并通知 SDK 回调退出游戏
 */
public class BanTipExitListener implements View.OnClickListener {

    public final BanTipDialogFragment fragment;

    public BanTipExitListener(BanTipDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissAllowingStateLoss();
        SdkManager sdkManager = SdkManager.SingletonHolder.instance;
        // The callback is set by SdkManager.init. While it is null the dialog just closes and no
        // result is reported; otherwise code 1102 carries the exit request.
        if (sdkManager.callback != null) {
            ((ResultCallback) sdkManager.callback).onResult(1102, "退出游戏");
        }
    }
}
