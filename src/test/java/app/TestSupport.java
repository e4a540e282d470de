/*
 * Helpers the Robolectric tests share: they point the SDK's static request URLs at a local
 * StubServer, wait for background work by sleeping and draining the main looper, and log every
 * callback into lists that the tests compare as strings.
 */
package app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.holiday.FcmCallback;
import app.holiday.net.HolidayRequestTask;
import app.sdk.api.bridge.callback.ResultCallback;
import app.sdk.core.login.listener.LoginResultListener;
import app.sdk.core.login.model.LoginSession;
import app.sdk.support.lib.common.utils.SdkUtils;

import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

public class TestSupport {

    // the stand-in on a free port, with the SDK pointed at it
    public static StubServer startStub(String... keysAndValues) throws IOException {
        Properties props = new Properties();
        // Arguments are read as key, value pairs; an odd count makes the last key read past the
        // array and throw.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            props.setProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Port 0 lets the system choose a free port; the server keeps this Properties object, so
        // later setProperty calls change its answers.
        StubServer stub = new StubServer(props, 0);
        SdkUtils.apiUrl = "http://127.0.0.1:" + stub.port();
        // This URL is built from apiUrl, so apiUrl has to be assigned first.
        HolidayRequestTask.url = SdkUtils.apiUrl + "/holiday";
        return stub;
    }

    // runs the main looper until the condition holds, while background requests finish
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep plus a looper idle, about five seconds of sleep in
        // all, before the assertion fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    // records what the SDK hands back, as "code msg" and sessions
    public static class Recorder implements ResultCallback, LoginResultListener, FcmCallback {
        public final List<String> results = new ArrayList<>();
        public final List<LoginSession> sessions = new ArrayList<>();

        public void onResult(int code, String msg) {
            results.add(code + " " + msg);
        }

        public void onLoginResult(LoginSession session) {
            sessions.add(session);
        }

        public void onLoginResult(boolean ok, int code, LoginSession session) {
            results.add(ok + " " + code);
            sessions.add(session);
        }

        public void onFailed(int code, String msg) {
            onResult(code, msg);
        }
    }
}
