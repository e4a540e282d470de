/*
 * Robolectric tests of LoginManager: web login through a WebView page, quick login with the stored
 * account, auto login, logout, banned-account notices and refused calls. Each test clears the
 * singleton's session, has the server treat one account as banned with a ban title and message,
 * and runs SdkManager.init and waits for its callback before logging in. A web login is completed
 * by handing the WebView client the done URL with the form's fields, and fragments are looked up
 * by tag after the main looper is drained.
 */
package app.sdk.login;

import static app.TestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import app.TestSupport;
import app.TestSupport.Recorder;
import app.sdk.R;
import app.sdk.core.init.SdkManager;
import app.sdk.core.login.ui.BanTipDialogFragment;
import app.sdk.core.login.ui.LoginDialogFragment;
import app.sdk.core.login.ui.WebLoginDialogFragment;
import app.sdk.support.lib.common.utils.SdkUtils;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    private final LoginManager manager = LoginManager.SingletonHolder.instance;
    private final Recorder listener = new Recorder();
    private final Recorder sdkCallback = new Recorder();
    private final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
    private final Activity activity = controller.get();
    private StubServer stub;

    @Before
    public void setUp() throws Exception {
        // The singleton keeps its session between tests, so it is cleared before init.
        manager.clearSession();
        // No ban.button is served yet, so banned notices start with an empty button text.
        stub = TestSupport.startStub("banned", "banned_user", "ban.title", "账号已封禁", "ban.message", "知道了");
        init();
    }

    @After
    public void tearDown() {
        controller.destroy();
        stub.server.stop(0);
    }

    private void init() throws Exception {
        // sdkCallback keeps the results of earlier inits, so the wait is for one more result than
        // before, not for a first one.
        int results = sdkCallback.results.size();
        SdkManager.SingletonHolder.instance.init(activity, sdkCallback);
        await(() -> sdkCallback.results.size() > results);
    }

    private Fragment fragment(String tag) {
        // Idling first commits pending fragment transactions.
        shadowOf(activity.getMainLooper()).idle();
        Fragment fragment = activity.getFragmentManager().findFragmentByTag(tag);
        // A fragment that is still in the manager but being removed counts as closed.
        return fragment == null || fragment.isRemoving() ? null : fragment;
    }

    private void login() throws InterruptedException {
        Thread.sleep(500); // not a double tap
        manager.login(activity, listener);
        shadowOf(activity.getMainLooper()).idle();
    }

    // finishes the open web login as its page does, and waits for the result
    private void finishWebLogin(String account) throws Exception {
        WebLoginDialogFragment web = (WebLoginDialogFragment) fragment("com.hykb.sdk:login.web");
        int results = listener.sessions.size();
        // The page must have been loaded from the SDK's apiUrl before the done URL is handed in.
        assertEquals(SdkUtils.apiUrl + "/web-login", shadowOf(web.webView).getLastLoadedUrl());
        // The done URL carries the account, a nick of N plus the account, platform web and rid r1;
        // an empty account makes the server answer 2001.
        shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView,
                SdkUtils.apiUrl + "/web-login/done?account=" + account + "&nick=N" + account + "&platform=web&rid=r1");
        await(() -> listener.sessions.size() > results);
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(SdkUtils.getPrefsName(), 0);
    }

    @Test
    public void webLoginStoresSessionThenQuickLoginReusesIt() throws Exception {
        login();
        finishWebLogin("bob");
        assertEquals("true 100", listener.results.get(0));
        assertEquals(prefs().getString("accessToken", ""), listener.sessions.get(0).token);
        // The stored state decodes to account|platform|rid.
        assertEquals("Nbob bob|web|r1", prefs().getString("nick", "") + " " + SdkUtils.decodeState(prefs().getString("state", "")));
        assertTrue(prefs().getLong("login_time", 0) > 0);
        assertNull(fragment("com.hykb.sdk:login.web"));

        // After init runs again with only permission 237, login opens the quick-login dialog with
        // the stored nick.
        stub.props.setProperty("permissions", "237");
        init();
        login();
        login(); // refreshes the open dialog
        assertEquals(1, activity.getFragmentManager().getFragments().stream().filter(f -> f instanceof LoginDialogFragment).count());
        LoginDialogFragment dialog = (LoginDialogFragment) fragment("com.hykb.sdk:login");
        assertEquals("Nbob", dialog.accountView.getText().toString());
        // Other opens the web login fragment, while the quick dialog stays open and its login
        // button still works.
        dialog.otherButton.performClick();
        assertNotNull(fragment("com.hykb.sdk:login.web"));
        dialog.loginButton.performClick();
        await(() -> listener.results.size() == 2);
        assertEquals("true 100 bob", listener.results.get(1) + " " + listener.sessions.get(1).account);
        // Quick login goes to the server again, which issues a new token.
        assertNotEquals(listener.sessions.get(0).token, listener.sessions.get(1).token);
        assertNull(fragment("com.hykb.sdk:login"));
    }

    @Test
    public void autoLoginRenewsStoredAccountUntilLogout() throws Exception {
        login();
        finishWebLogin("carol");
        // Only the in-memory session is dropped, so autoLogin renews the stored account and gets a
        // new token.
        manager.clearSession();
        manager.autoLogin(activity, listener);
        await(() -> listener.sessions.size() == 2);
        assertEquals("carol Ncarol", listener.sessions.get(1).account + " " + listener.sessions.get(1).nick);
        assertNotEquals(listener.sessions.get(0).token, listener.sessions.get(1).token);

        manager.logout(activity);
        assertNull(manager.session);
        // Logout removes every stored key except permissions, so the next autoLogin hands the
        // listener a null session.
        assertEquals("[permissions]", prefs().getAll().keySet().toString());
        manager.autoLogin(activity, listener);
        assertNull(listener.sessions.get(2));
    }

    @Test
    public void bannedAccountShowsOneNotice() throws Exception {
        login();
        BanTipDialogFragment tip = ban();
        assertNull(manager.session);
        // 8 is View.GONE: with an empty button text the exit button is hidden, and confirm takes
        // the single-button background.
        assertEquals("账号已封禁 知道了 8", tip.titleView.getText() + " " + tip.confirmButton.getText() + " " + tip.exitButton.getVisibility());
        assertEquals(R.drawable.hykb_bg_default_dialog_single_btn, shadowOf(tip.confirmButton.getBackground()).getCreatedFromResId());

        stub.props.setProperty("ban.button", "退出游戏");
        // The same fragment instance is updated; 0 is View.VISIBLE, and confirm moves to the
        // left-button background.
        assertEquals(tip, ban()); // updated in place
        assertEquals("退出游戏 0", tip.exitButton.getText() + " " + tip.exitButton.getVisibility());
        assertEquals(R.drawable.hykb_bg_default_dialog_left_btn, shadowOf(tip.confirmButton.getBackground()).getCreatedFromResId());
        tip.exitButton.performClick();
        // Exit reports 1102 on the init callback, after init's own result at index 0.
        assertEquals("1102 退出游戏", sdkCallback.results.get(1));
        ban().confirmButton.performClick();
        assertNull(tip());
    }

    private BanTipDialogFragment tip() {
        return (BanTipDialogFragment) fragment("com.hykb.sdk:tip.banned");
    }

    private BanTipDialogFragment ban() throws Exception {
        manager.requestLogin("banned_user", "b", "web", "r1");
        // The expected text is read before the wait, so only a tip that shows the current button
        // text ends it, not a tip left from an earlier ban.
        String button = stub.props.getProperty("ban.button", "");
        await(() -> tip() != null && button.equals(tip().info.buttonText));
        return tip();
    }

    @Test
    public void bannedTipForCallbackHandsOnLoginResult() throws Exception {
        Thread.sleep(500);
        // This opens the web login that finishWebLogin completes, and the outcome goes to the
        // listener; an empty account gives a null session.
        manager.showBannedTipForCallback(activity, listener);
        finishWebLogin("erin");
        assertEquals("erin", listener.sessions.get(0).account);
        Thread.sleep(500);
        manager.showBannedTipForCallback(activity, listener);
        finishWebLogin("");
        assertNull(listener.sessions.get(1));
    }

    @Test
    public void refusedOrGuardedLoginGivesNoSession() throws Exception {
        login();
        finishWebLogin("");
        assertEquals("false 2001", listener.results.get(0));
        assertNull(manager.session);
        assertFalse(prefs().contains("accessToken"));

        // Each refusal reports false with its code: -1000 for a null activity, -2 once initialized
        // is false, and 1009 with a toast when no network is active.
        manager.login(null, listener);
        assertEquals("false -1000", listener.results.get(1));
        SdkManager.SingletonHolder.instance.initialized.set(false);
        login();
        assertEquals("false -2", listener.results.get(2));
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        login();
        assertEquals("false 1009 网络异常，请检查网络", listener.results.get(3) + " " + ShadowToast.getTextOfLatestToast());
    }
}
