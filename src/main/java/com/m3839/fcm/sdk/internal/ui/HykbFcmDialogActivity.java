/*
 * Activity that holds the player on a title and message read from FcmManager's shared config, and
 * closes only when the stored password is typed or, while HolidayRules reports play time, through
 * the enter button. onCreate wires the two buttons, registers this instance as FcmManager's
 * dialog, fills the views and only then starts the manager's timer; onDestroy clears that
 * registration and cancels the timer.
 */
package com.m3839.fcm.sdk.internal.ui;

import app.holiday.core.DialogConfig;
import app.holiday.core.FcmManager;
import app.holiday.core.HolidayRules;
import app.holiday.core.PreferenceStore;
import app.holiday.core.SessionTimer;
import app.sdk.support.lib.common.utils.SdkUtils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class HykbFcmDialogActivity extends Activity {

    public TextView titleView;
    public TextView contentView;
    public EditText passwordView;
    public Button enterButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SdkUtils.getLayoutId(this, "hykb_fcm_dialog_activity"));
        titleView = findViewById(SdkUtils.getResId(this, "tv_fcm_title"));
        contentView = findViewById(SdkUtils.getResId(this, "tv_fcm_content"));
        passwordView = findViewById(SdkUtils.getResId(this, "et_fcm_password"));
        enterButton = findViewById(SdkUtils.getResId(this, "btn_fcm_enter"));
        findViewById(SdkUtils.getResId(this, "btn_fcm_unlock")).setOnClickListener(v -> unlock());
        enterButton.setOnClickListener(v -> {
            // SessionTimer is started with the remaining play time before finish(), so the timer
            // keeps running after this activity is gone.
            SessionTimer.getInstance().start(HolidayRules.Holder.INSTANCE.getRemainingTime());
            finish();
        });
        FcmManager.Holder.INSTANCE.dialog = this;
        refresh();
        FcmManager.Holder.INSTANCE.startTimer();
    }

    public void refresh() {
        DialogConfig config = FcmManager.Holder.INSTANCE.config;
        titleView.setText(config.title);
        contentView.setText(config.content);
        // Visibility is worked out again at each refresh() call, so it follows the clock only as
        // often as refresh() runs.
        enterButton.setVisibility(HolidayRules.Holder.INSTANCE.isPlayTime() ? View.VISIBLE : View.GONE);
    }

    private void unlock() {
        String text = passwordView.getText().toString();
        if (TextUtils.isEmpty(text)) {
            SdkUtils.showToast(this, "请输入密码");
        } else if (text.equals(PreferenceStore.Holder.INSTANCE.get(this, "hykb_default_password", "3839"))) {
            finish();
        } else {
            SdkUtils.showToast(this, "密码错误");
        }
    }

    @Override
    public void onBackPressed() {
        // 返回键不关闭
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FcmManager manager = FcmManager.Holder.INSTANCE;
        // The field is cleared only while it still points here, so a newer dialog that has
        // registered itself is kept; the timer is cancelled either way.
        if (manager.dialog == this) {
            manager.dialog = null;
        }
        manager.cancelTimer();
    }
}
