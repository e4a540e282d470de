/*
 * Robolectric tests of SdkManager.init against StubServer: a plain answer reports success and
 * stores the permission list, a maintenance notice opens a dialog fragment whose HTML becomes
 * centred text with coloured, tappable links, and a stopped server reports a network error. setUp
 * resets the singleton's initialized flag so every test runs init afresh, and serves permissions
 * 237 and 12.
 */
package app.sdk.core.init;

import static app.TestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import app.TestSupport;
import app.TestSupport.Recorder;
import app.sdk.maintenance.MaintenanceDialogFragment;
import app.sdk.support.lib.common.utils.SdkUtils;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.AlignmentSpan;
import android.text.style.CharacterStyle;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {

    private final SdkManager sdk = SdkManager.SingletonHolder.instance;
    private final Recorder callback = new Recorder();
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private StubServer stub;

    @Before
    public void setUp() throws Exception {
        // The singleton keeps this flag between tests.
        sdk.initialized.set(false);
        // The server sends these as the JSON number list [237,12].
        stub = TestSupport.startStub("permissions", "237,12");
    }

    @After
    public void tearDown() {
        stub.server.stop(0);
    }

    @Test
    public void initWithoutMaintenanceStoresPermissions() throws Exception {
        sdk.init(activity, callback);
        await(() -> !callback.results.isEmpty());
        assertEquals("1001 初始化成功", callback.results.get(0));
        assertTrue(sdk.initialized.get());
        assertTrue(SdkUtils.checkPermission(activity, 12L));
        // 12 is granted but 23 is not, although 237 begins with it, so entries are matched whole.
        assertFalse(SdkUtils.checkPermission(activity, 23L));
    }

    @Test
    public void maintenanceShowsLinksAndExits() throws Exception {
        // This is set before init because the server reads the property on each request; the
        // centred part is the first four characters.
        stub.props.setProperty("maintenance", "<center>停服维护</center>详见<a href=\"https://a.example/1\">公告</a>和<a href=\"https://b.example/2\">补偿</a>");
        sdk.init(activity, callback);
        await(() -> activity.getFragmentManager().findFragmentByTag("com.hykb.sdk:maintenance") != null);
        MaintenanceDialogFragment dialog = (MaintenanceDialogFragment) activity.getFragmentManager().findFragmentByTag("com.hykb.sdk:maintenance");
        TextView view = dialog.contentView;
        Spannable text = (Spannable) view.getText();
        assertEquals(1, text.getSpans(0, 4, AlignmentSpan.class).length);

        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        assertEquals(2, links.length);
        for (URLSpan link : links) {
            TextPaint paint = new TextPaint();
            // Every CharacterStyle that overlaps the link is applied to a fresh paint, so a later
            // span that changed the colour would fail the check.
            for (CharacterStyle style : text.getSpans(text.getSpanStart(link), text.getSpanEnd(link), CharacterStyle.class)) {
                style.updateDrawState(paint);
            }
            assertEquals(0xff23c268, paint.getColor());
        }

        // a tap on the second link
        view.layout(0, 0, 800, 800);
        // The view needs a layout before getLayout() can map offsets to coordinates; the tap lands
        // one character into the second link.
        int offset = text.getSpanStart(links[1]) + 1;
        float x = view.getLayout().getPrimaryHorizontal(offset) + view.getTotalPaddingLeft();
        // The y coordinate is one pixel below the top of the link's line, and padding is added to
        // turn text coordinates into view coordinates.
        float y = view.getLayout().getLineTop(view.getLayout().getLineForOffset(offset)) + view.getTotalPaddingTop() + 1;
        // Only ACTION_UP is sent, so the movement method has to open the link on that event alone.
        view.getMovementMethod().onTouchEvent(view, text, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://b.example/2", opened.getAction() + " " + opened.getDataString());

        dialog.negativeButton.performClick();
        await(() -> activity.getFragmentManager().findFragmentByTag("com.hykb.sdk:maintenance") == null);
        // The negative button reports 1102, removes the fragment and leaves SdkManager
        // uninitialized.
        assertEquals("1102 退出游戏", callback.results.get(0));
        assertFalse(sdk.initialized.get());
    }

    @Test
    public void initWithServerDownReportsNetworkError() throws Exception {
        stub.server.stop(0);
        sdk.init(activity, callback);
        await(() -> !callback.results.isEmpty());
        // A refused connection reports 1009, and initialized stays false.
        assertEquals("1009 网络异常，请检查网络", callback.results.get(0));
        assertFalse(sdk.initialized.get());
    }
}
