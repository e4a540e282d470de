/*
 * Central login state holder, used through one shared instance: it starts interactive login,
 * automatic login from saved preferences and logout, and it owns the session that the LoginApi
 * callbacks read and overwrite. login checks the activity, the network, double taps and SDK setup,
 * then a permission check decides whether the native login dialog or the web login dialog is
 * shown. requestLogin and autoLogin both build a LoginSession and hand it to LoginApi.login along
 * with a callback object that holds this manager. So session, lastAccount and activity must
 * already be set when the server answers. Dialogs are tracked by fragment tag or by weak
 * reference, so repeated calls reuse a window that is already open.
 */
package app.sdk.login;

import app.sdk.support.lib.common.utils.SdkUtils;
import app.sdk.core.account.AccountManager;
import app.sdk.core.common.util.Logger;
import app.sdk.core.init.SdkManager;
import app.sdk.core.init.listener.SdkCallback;
import app.sdk.core.login.api.LoginApi;
import app.sdk.core.login.model.BanInfo;
import app.sdk.core.login.model.LoginSession;
import app.sdk.core.login.ui.BanTipConfirmListener;
import app.sdk.core.login.ui.BanTipDialogFragment;
import app.sdk.core.login.ui.BanTipExitListener;
import app.sdk.core.login.ui.LoginDialogFragment;
import app.sdk.core.login.ui.WebLoginDialogFragment;
import app.sdk.core.login.listener.LoginResultListener;
import app.sdk.api.bridge.callback.ResultCallback;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.lang.ref.WeakReference;

import org.json.JSONException;

/**
 * 登录，账号管理
 */
public class LoginManager {
    public Activity activity;
    /**
     * Current login, replaced by requestLogin and autoLogin and set to null on failure, logout or
     * clearSession. notifyCallback passes it along as it is, so it may be null there.
     */
    public LoginSession session;
    /**
     * Account of the last successful login. The callbacks compare it with the new session to
     * decide whether cached account data must be cleared.
     */
    public String lastAccount;

    public static class SingletonHolder {
        /**
         * Created once, when the holder class is first used; the private constructor keeps this
         * the only instance.
         */
        public static final LoginManager instance = new LoginManager();
    }

    //登入监听
    public LoginResultListener loginListener;
    //登入窗口
    public WeakReference<DialogFragment> loginDialogRef;
    //网页登入窗口
    public WeakReference<DialogFragment> webDialogRef;

    public WebLoginDialogFragment webLoginDialog;
    public BanTipDialogFragment banTipDialog;


    private LoginManager() {
    }

    /**
     * 调用登录接口
     *
     * @param activity
     * @param listener
     */
    public void login(Activity activity, LoginResultListener listener) {
        //回调检测
        if (activity == null && listener != null) {
            // Result -1000 is reported only when a listener exists; with no activity nothing else
            // is done.
            listener.onLoginResult(false, -1000, null);
            return;
        }
        if (!SdkUtils.isNetworkAvailable(activity)) {
            SdkUtils.showToast(activity, "网络异常，请检查网络");
            // This result goes straight to the given listener, because loginListener has not been
            // replaced yet at this point.
            listener.onLoginResult(false, 1009, null);
            return;
        }
        // A rapid repeat tap is dropped without any callback.
        if (SdkUtils.isFastClick()) {
            return;
        }
        // Stored only after the early checks pass, so notifyCallback and later server callbacks
        // reach this listener.
        this.activity = activity;
        this.loginListener = listener;
        //SDK检测
        SdkManager sdkManager = SdkManager.SingletonHolder.instance;
        // Both the initialized flag and a registered SDK callback are required; otherwise the
        // stored listener gets result -2.
        if (!(sdkManager.initialized.get() && sdkManager.callback != null)) {
            //未初始化或未设置回调
            notifyCallback(false, -2);

        } else {
            //权限检测
            if (SdkUtils.checkPermission(activity, 237L)) {
                //显示登入窗口
                FragmentManager fragmentManager = activity.getFragmentManager();

                // The tag lets a second login call find the dialog already added and refresh it
                // instead of stacking another one. commitAllowingStateLoss lets the add go through
                // even after the activity has saved its state.
                LoginDialogFragment loginDialog = (LoginDialogFragment) fragmentManager.findFragmentByTag("com.hykb.sdk:login");
                if (loginDialog == null) {
                    loginDialog = new LoginDialogFragment();
                    fragmentManager.beginTransaction().add(loginDialog, "com.hykb.sdk:login").commitAllowingStateLoss();
                } else {
                    //登录对话框已打开时，刷新数据
                    loginDialog.refresh();
                }
            } else {
                // When the permission check fails, login falls back to the web dialog.
                showWebLogin(activity);
            }
        }
    }

    /**
     * Returns the recorded login dialog, or null when none was recorded or it has been garbage
     * collected.
     */
    public DialogFragment getLoginDialog() {
        if (loginDialogRef != null &&
                loginDialogRef.get() != null) {
            return loginDialogRef.get();
        }
        return null;
    }


    /**
     * 清除会话信息
     */
    public void clearSession() {
        session = null;
        lastAccount = null;
    }


    /**
     * 记录WebDialog引用
     *
     * @param dialogFragment
     */
    public void setWebDialog(DialogFragment dialogFragment) {
        // Only a weak reference is held, so a dismissed dialog can be collected; showWebLogin and
        // dismissWebDialog then treat it as gone.
        this.webDialogRef = new WeakReference<>(dialogFragment);
    }

    /**
     * 以SDK回调方式发起登录
     *
     * @param activity
     * @param listener
     */
    public void showBannedTipForCallback(Activity activity, SdkCallback listener) {
        // Starts the regular login flow, with the SdkCallback wrapped in a BannedLoginCallback as
        // the result listener.
        login(activity, new BannedLoginCallback(this, listener));
    }


    /**
     * 退出登录
     *
     * @param activity 当前Activity
     */
    public void logout(Activity activity) {
        // Account data is cleared only when a session exists, but the cached login data is cleared
        // in every case.
        if (session != null) {
            // 退出账号, 清除缓存数据
            AccountManager.SingletonHolder.instance.clearAccount();
            session = null;
        }

        // 清除缓存的登录信息
        SdkUtils.clearCache(activity);
    }

    /**
     * 请求登录接口
     *
     * @param account
     * @param nickName
     * @param platform
     * @param rid
     */
    public void requestLogin(String account, String nickName, String platform, String rid) {
        // The session is stored before the request, so the callback and notifyCallback can read
        // it.
        session = new LoginSession(account, nickName, platform, rid);
        Logger.debug("Login", session.toString());

        try {
            LoginApi.login(SdkUtils.apiUrl,
                    session, new LoginSuccessCallback(this, nickName));

        } catch (JSONException e) {
            // A request that cannot be built as JSON drops the session and reports failure with
            // result 2001.
            e.printStackTrace();
            session = null;
            notifyCallback(false, 2001);
        }
    }

    /**
     * 自动登陆接口
     *
     * @param activity
     */
    public void autoLogin(Activity activity, SdkCallback listener) {
        this.activity = activity;
        // Both preference values default to empty when nothing was saved.
        String nickname=activity.getApplicationContext().getSharedPreferences(SdkUtils.getPrefsName(),Context.MODE_PRIVATE).getString("nick","");
        String state=activity.getApplicationContext().getSharedPreferences(SdkUtils.getPrefsName(),Context.MODE_PRIVATE).getString("state","");
        state=SdkUtils.decodeState(state);
        // The decoded state is split on '|' and needs at least three parts. For "a|p|r" the
        // session gets account a, platform p and rid r. With fewer parts no new session is built,
        // and session keeps its previous value.
        String []params=state.split("\\|");
        if(params!=null&&params.length>2){
            session=new LoginSession(params[0],nickname,params[1],params[2]);
        }

        // Without a session, the SDK callback is told right away with null.
        if (session == null) {
            ((ResultCallback) listener).onLoginResult(null);
        } else {
            try {
                LoginApi.login(SdkUtils.apiUrl, session,
                        new ActivityLoginCallback(this, listener, activity));

            } catch (JSONException e) {
                e.printStackTrace();
                session = null;
                ((ResultCallback) listener).onLoginResult(null);
            }
        }
    }

    /**
     * 用户账号被禁用时的信息提示
     *
     * @param activity
     * @param info
     */
    public void showBannedTip(Activity activity, BanInfo info) {

        // An open ban dialog is found by its tag and updated in place. Its views must already be
        // bound, because their fields are used directly.
        banTipDialog = (BanTipDialogFragment) activity.getFragmentManager().findFragmentByTag("com.hykb.sdk:tip.banned");
        if (banTipDialog != null) {
            //如果已存在,直接复用
            banTipDialog.info = info;
            if (banTipDialog.info != null) {
                banTipDialog.titleView.setText(banTipDialog.info.title);
                banTipDialog.confirmButton.setText(banTipDialog.info.message);
                // With button text, the exit button is shown and the confirm button takes the
                // left-button background. Without it, only the confirm button shows, with the
                // single-button background.
                if(!TextUtils.isEmpty(banTipDialog.info.buttonText)){
                    banTipDialog.exitButton.setText(banTipDialog.info.buttonText);
                    banTipDialog.exitButton.setVisibility(View.VISIBLE);
                    banTipDialog.confirmButton.setBackgroundResource(SdkUtils.getDrawableId(banTipDialog.getActivity(),"hykb_bg_default_dialog_left_btn"));
                }else{
                    banTipDialog.exitButton.setVisibility(View.GONE);
                    banTipDialog.confirmButton.setBackgroundResource(SdkUtils.getDrawableId(banTipDialog.getActivity(),"hykb_bg_default_dialog_single_btn"));
                }

            }

            // The listeners are rebound even when info is null, so the reused dialog gets fresh
            // handlers for its current state.
            banTipDialog.confirmButton.setOnClickListener(new BanTipConfirmListener(banTipDialog));
            banTipDialog.exitButton.setOnClickListener(new BanTipExitListener(banTipDialog));
        } else {
            //如果不存在，新建
            banTipDialog = new BanTipDialogFragment();
            // A new dialog receives the ban info as the "tip" argument instead of having its views
            // set here.
            Bundle data = new Bundle();
            data.putParcelable("tip", info);
            banTipDialog.setArguments(data);
            this.banTipDialog.show(activity.getFragmentManager(), "com.hykb.sdk:tip.banned");
        }

    }

    /**
     * 显示网页登录界面
     *
     * @param activity
     */
    public synchronized void showWebLogin(Activity activity) {
        // The guard sees a web dialog only after setWebDialog has recorded one; this method stores
        // the new dialog in webLoginDialog, not in webDialogRef. synchronized keeps concurrent
        // calls from running this check together.
        if (webDialogRef != null &&
                webDialogRef.get() != null) {
            //已显示，不处理
        } else {
            webLoginDialog = new WebLoginDialogFragment();
            webLoginDialog.show(activity.getFragmentManager(), "com.hykb.sdk:login.web");
        }

    }

    /**
     * 关闭网页登入窗口
     */
    public void dismissWebDialog() {
        // Does nothing when no web dialog was recorded or it has been collected.
        if (webDialogRef != null &&
                webDialogRef.get() != null) {
            webDialogRef.get().dismiss();
        }
    }

    /**
     * 记录LoginDialog引用
     *
     * @param dialogFragment
     */
    public void setLoginDialog(DialogFragment dialogFragment) {
        this.loginDialogRef = new WeakReference<>(dialogFragment);
    }

    /**
     * 通知登录回调接口结果
     *
     * @param successful
     * @param result
     */
    public void notifyCallback(boolean successful, int result) {
        // If login never stored a listener, the result is dropped; otherwise the current session,
        // possibly null, goes with it.
        if (loginListener != null) {
            loginListener.onLoginResult(successful, result, session);
        }
    }


}
