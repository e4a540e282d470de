/*
 * Robolectric tests of the holiday play-time flow: HolidayManager.checkHoliday either fetches
 * holiday and rest dates from StubServer or takes them from the config, caches fetched dates in
 * HolidayDao and a per-day preference, and FcmManager starts HykbFcmDialogActivity from the game
 * activity. Each test starts with the server listing today and one other day as holidays and one
 * day as a rest, and with the default time zone shifted so the clock reads 20:30:30. Because
 * HolidayManager and FcmManager are singletons, tests clear their fields by hand between steps,
 * and tearDown releases the manager, stops the server and restores the zone.
 */
package app.holiday;

import static app.TestSupport.await;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static java.util.Collections.singletonList;
import static java.util.concurrent.TimeUnit.MINUTES;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import app.TestSupport;
import app.TestSupport.Recorder;
import app.holiday.core.FcmManager;
import app.holiday.core.HolidayRules;
import app.holiday.core.PreferenceStore;
import app.holiday.data.HolidayDao;
import app.sdk.R;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.m3839.fcm.sdk.internal.ui.HykbFcmDialogActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HolidayManagerTest {

    private final HolidayManager holiday = HolidayManager.InstanceHolder.INSTANCE;
    private final FcmManager fcm = FcmManager.Holder.INSTANCE;
    /**
     * This is read before the today field below shifts the default zone, because fields initialize
     * in order; tearDown restores it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Recorder callback = new Recorder();
    /**
     * Each test therefore starts at 20:30:30 local time on a day that the server lists as a
     * holiday.
     */
    private final String today = localTime(20, 30);
    private final ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
    private final Activity activity = game.get();
    private StubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = TestSupport.startStub("holidays", today + ",2027-02-01", "rests", "2027-02-07");
    }

    @After
    public void tearDown() {
        holiday.release();
        fcm.dialog = null;
        stub.server.stop(0);
        TimeZone.setDefault(zone);
    }

    // moves the default time zone so that the clock reads hh:mm:30; returns that day's date
    private static String localTime(int hour, int minute) {
        long day = 24 * 3600 * 1000L;
        // The offset is the target time of day minus now, modulo one day; whole days in the epoch
        // time cancel. Example: at 10:00:00 UTC with a target of 20:30:30, (73,830,000 -
        // 36,000,000) mod 86,400,000 = 37,830,000 ms, so the zone is UTC+10:30:30 and the clock
        // reads 20:30:30.
        long offset = Math.floorMod((hour * 60 + minute) * 60000L + 30000 - System.currentTimeMillis(), day);
        // Offsets over half a day become negative, which keeps the zone within twelve hours of
        // UTC; at 02:00 UTC the same target gives -19,770,000 ms, that is 20:30:30 on the day
        // before.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "test"));
        // The date is formatted in the new default zone, so it is the shifted local day, which can
        // differ from the UTC day.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    // a config with its own dates is disabled, so it is shown as given
    private static HolidayConfig config(String content, String password, String... dates) {
        HolidayConfig.Builder builder = new HolidayConfig.Builder().titleAndConnect(content).password(password).holidayDates(asList(dates));
        // With no dates the config is not disabled, and checkHoliday fetches the dates from the
        // server, as the first two tests rely on.
        builder.disabled = dates.length > 0;
        return builder.build();
    }

    // opens the dialog activity that the game activity asked for, as the system would
    private HykbFcmDialogActivity openDialog() {
        // This takes the next started intent off the shadow's queue, so each call needs a new
        // start; with none queued the intent is null and the test fails here.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HykbFcmDialogActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the lifecycle through onResume, so the dialog registers itself in
        // FcmManager and starts the timer.
        return Robolectric.buildActivity(HykbFcmDialogActivity.class, intent).setup().get();
    }

    @Test
    public void fetchesOncePerDayAndCaches() throws Exception {
        holiday.checkHoliday(activity, config("今日可玩一小时", null), callback);
        await(() -> fcm.config != null);
        HolidayDao dao = new HolidayDao(activity);
        assertEquals("[" + today + ", 2027-02-01] [2027-02-07]", dao.queryHolidays(false) + " " + dao.queryHolidays(true));
        assertEquals(today, PreferenceStore.Holder.INSTANCE.get(activity, "hkyb_request_holiday_date", ""));
        assertEquals(dao.queryHolidays(false), fcm.config.holidayDates);
        assertEquals(dao.queryHolidays(true), fcm.config.restDates);
        HykbFcmDialogActivity dialog = openDialog();
        assertEquals("今日可玩一小时 今日可玩一小时", dialog.titleView.getText() + " " + dialog.contentView.getText());

        fcm.dialog = null;
        fcm.config = null;
        holiday.checkHoliday(activity, config("提示", null), callback);
        // With the config and dialog cleared, the second check rebuilds the config without waiting
        // and without a second request, so the dates come from the cache.
        assertEquals(1, (int) stub.hits.get("/holiday"));
        assertEquals(dao.queryHolidays(false), fcm.config.holidayDates);
        assertEquals(dao.queryHolidays(true), fcm.config.restDates);
        openDialog();
    }

    @Test
    public void failingServerOfflineOrEmptyContentStillShowDialog() throws Exception {
        stub.server.stop(0);
        holiday.checkHoliday(activity, config("失败", null), callback);
        await(() -> fcm.config != null);
        assertEquals("失败", openDialog().contentView.getText().toString());

        fcm.dialog = null;
        // With no active network and empty content, the config is set at once with no holiday
        // dates, and the callback's first result is 1003; the failed request before it added no
        // result.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        holiday.checkHoliday(activity, config("", null), callback);
        assertEquals(emptyList(), fcm.config.holidayDates);
        assertEquals("1003 contact empty", callback.results.get(0));
        openDialog();
    }

    @Test
    public void unlocksOnlyWithStoredPassword() {
        holiday.checkHoliday(activity, config("提示", "1234", "2027-03-01"), callback);
        HykbFcmDialogActivity dialog = openDialog();
        View unlock = dialog.findViewById(R.id.btn_fcm_unlock);
        dialog.onBackPressed();
        unlock.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // The default 3839 is refused, because the config's password 1234 is the stored one.
        dialog.passwordView.setText("3839");
        unlock.performClick();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isFinishing());
        dialog.passwordView.setText("1234");
        unlock.performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void enterShowsInPlayTimeAndDialogReturnsAtEnd() {
        String playDay = localTime(20, 0);
        // The clock starts half a minute before the window, so enter is hidden; after the clock
        // moves to 20:00:30, one idle minute is enough for the button to show.
        localTime(19, 59);
        holiday.checkHoliday(activity, config("提示", null, playDay), callback);
        HykbFcmDialogActivity dialog = openDialog();
        assertEquals(View.GONE, dialog.enterButton.getVisibility());
        localTime(20, 0);
        ShadowLooper.idleMainLooper(1, MINUTES);
        assertEquals(View.VISIBLE, dialog.enterButton.getVisibility());

        dialog.enterButton.performClick();
        assertTrue(dialog.isFinishing());
        // With the window ending at 21:00 and enter pressed at 20:00:30, the dialog must not
        // return within 58 minutes, yet it must return by 60.
        ShadowLooper.idleMainLooper(58, MINUTES);
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowLooper.idleMainLooper(2, MINUTES);
        openDialog();
    }

    @Test
    public void releaseOrGameDestroyStopsAll() {
        holiday.checkHoliday(activity, config("提示", null, today), callback);
        openDialog().enterButton.performClick();
        // release() clears fcm.activity, and the check after it starts a new dialog.
        holiday.release();
        assertNull(fcm.activity);
        fcm.dialog = null;
        holiday.checkHoliday(activity, config("提示", null, today), callback);
        HykbFcmDialogActivity dialog = openDialog();
        ShadowLooper.idleMainLooper(60, MINUTES);
        assertNull(shadowOf(activity).getNextStartedActivity()); // no return after the released enter

        // Destroying the game activity finishes the open dialog and clears the shared config.
        game.destroy();
        assertTrue(dialog.isFinishing());
        assertNull(fcm.config);
    }

    @Test
    public void playTimeEdges() {
        HolidayRules rules = HolidayRules.Holder.INSTANCE;
        // Each row is hour, minute and expected result; with the seconds at :30, 20:00:30 and
        // 20:59:30 count as play time, while 19:59:30 and 21:00:30 do not.
        int[][] times = {{19, 59, 0}, {20, 0, 1}, {20, 59, 1}, {21, 0, 0}};
        for (int[] time : times) {
            // a date listed only among the rests
            rules.init(emptyList(), singletonList(localTime(time[0], time[1])), "20:00", "21:00");
            assertEquals(time[0] + ":" + time[1], time[2] == 1, rules.isPlayTime());
        }
        localTime(20, 30);
        // A holiday list that holds only a long-past date, with no rests, leaves 20:30 today
        // outside play time.
        rules.init(singletonList("2000-01-01"), emptyList(), "20:00", "21:00");
        assertFalse(rules.isPlayTime());
    }
}
