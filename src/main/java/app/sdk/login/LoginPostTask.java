/*
 * Closes both the web login dialog and the quick-login dialog held by the manager that the
 * callback carries.
 */
package app.sdk.login;

import android.app.DialogFragment;

/**
 * 登录成功后关闭登录窗口
 */
public class LoginPostTask implements Runnable {

    public final LoginSuccessCallback callback;

    public LoginPostTask(LoginSuccessCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.manager.dismissWebDialog();
        DialogFragment loginDialog = callback.manager.getLoginDialog();
        // The quick-login dialog may never have been opened, so it can be null.
        if (loginDialog != null) {
            loginDialog.dismissAllowingStateLoss();
        }
    }
}
