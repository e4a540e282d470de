/*
 * Closes the ban tip with state-loss dismissal, which tolerates a click after the activity has
 * saved its state.
 */
package app.sdk.core.login.ui;

import android.view.View;

public class BanTipConfirmListener implements View.OnClickListener {

    public final BanTipDialogFragment fragment;

    public BanTipConfirmListener(BanTipDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissAllowingStateLoss();
    }
}
