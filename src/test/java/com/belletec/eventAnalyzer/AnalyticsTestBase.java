/*
 * Base fixture for the FunnyBridge Robolectric tests. The static block starts one CollectServer
 * and one NtpServer for the whole JVM and publishes the NTP address as a system property.
 * freshBridge then gives each test a new bridge, clears static hooks and records how far the
 * server logs had grown. The helpers read those logs past the recorded marks, poll against a
 * deadline, read rows back from EventDatabase, crash a thread under the crash handler, and make an
 * endpoint that refuses connections.
 */
package com.belletec.eventAnalyzer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.belletec.eventAnalyzer.db.EventDatabase;
import com.belletec.eventAnalyzer.model.SessionConfig;
import com.belletec.eventAnalyzer.stub.CollectServer;
import com.belletec.eventAnalyzer.stub.NtpServer;
import com.belletec.eventAnalyzer.tracker.EventTracker;
import com.belletec.eventAnalyzer.upload.UploadNotifier;
import com.belletec.eventAnalyzer.util.DebugLog;
import com.belletec.eventAnalyzer.util.OaidHelper;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * One collect stand-in and one NTP stand-in serve every test. The periodic senders that earlier
 * tests started never stop and all read the one EventDatabase, so each test sets the send
 * interval out of their reach (quiet()) unless it tests that interval. Earlier bridges' sends may
 * still land while a test runs, so a test counts only its own bridge's events (mine()).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AnalyticsTestBase {
    static final String KEY = "key-1";
    static final String SECRET = "secret-1";
    static final CollectServer SERVER;
    static final NtpServer NTP;

    static {
        try {
            SERVER = new CollectServer().addKey(KEY, SECRET);
            NTP = new NtpServer(0);
        } catch (IOException e) {
            // A static final must be assigned or the block must throw. Wrapping the IOException
            // lets the class fail to load with ExceptionInInitializerError instead.
            throw new IllegalStateException(e);
        }
        System.setProperty("eventAnalyzer.ntpServers", NTP.getAddress());
    }

    FunnyBridge bridge;
    Activity activity;
    /**
     * Server log sizes taken in freshBridge. sent and batchSizes look only at entries past them,
     * which skips earlier tests' traffic.
     */
    private int mark;
    private int batchMark;

    @Before
    public void freshBridge() {
        quiet();
        // mFunnyBridge is static, so the new bridge replaces whatever an earlier test left there.
        FunnyBridge.mFunnyBridge = bridge = new FunnyBridge();
        DebugLog.setLevel(1);
        // Earlier tests may have set these static hooks (a throwing upload listener, OAID
        // certificate info), and they would leak into this test.
        UploadNotifier.listener = null;
        OaidHelper.setCerInfo(null);
        OaidHelper.setCerAssetName(null);
        mark = SERVER.getMessages().size();
        batchMark = SERVER.getBatches().size();
        activity = Robolectric.buildActivity(Activity.class).create().get();
        // A real device has an install time; Robolectric's package has 0.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).firstInstallTime = 1700000000000L;
    }

    int init(String endPoint) {
        return quiet(bridge.initialize(activity, KEY, SECRET, endPoint));
    }

    /** Initialization sets the interval back to 15 s; this puts it out of reach again. */
    static int quiet(int result) {
        // With Integer.MAX_VALUE set, getReportInterval then reads Integer.MAX_VALUE / 1000, as
        // the rules tests expect.
        SessionConfig.setReportInterval(Integer.MAX_VALUE);
        return result;
    }

    static void quiet() {
        quiet(0);
    }

    /** Sizes of this bridge's requests accepted since the test began. */
    String batchSizes() throws JSONException {
        List<Integer> sizes = new ArrayList<>();
        List<List<String>> batches = SERVER.getBatches();
        // Each batch is one accepted request. Its first message decides whose it is, and its size
        // is the number of messages it carried, giving text such as "[2, 1]".
        for (List<String> batch : batches.subList(batchMark, batches.size())) {
            if (mine(new JSONObject(batch.get(0)).getJSONObject("data"))) {
                sizes.add(batch.size());
            }
        }
        return sizes.toString();
    }

    /** False for an event that carries another bridge's #device_id. */
    boolean mine(JSONObject data) {
        // Data without #device_id counts as this bridge's. Otherwise bridge.getDeviceId is called,
        // which throws before initialize.
        return !data.has("#device_id") || data.optString("#device_id").equals(bridge.getDeviceId(activity));
    }

    /** The data of each of this bridge's messages kept since the test began whose type or #event is name. */
    List<JSONObject> sentSince(int mark, String name) {
        List<JSONObject> found = new ArrayList<>();
        List<String> messages = SERVER.getMessages();
        for (String text : messages.subList(mark, messages.size())) {
            try {
                JSONObject message = new JSONObject(text);
                JSONObject data = message.getJSONObject("data");
                if ((name.equals(message.getString("type")) || name.equals(data.optString("#event"))) && mine(data)) {
                    found.add(data);
                }
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }
        return found;
    }

    List<JSONObject> sent(String name) {
        return sentSince(mark, name);
    }

    /** Waits (at most 10 s) until count messages named name arrived, and returns them. */
    List<JSONObject> await(String name, int count) {
        waitFor(() -> sent(name).size() >= count);
        return sent(name);
    }

    static void waitFor(BooleanSupplier condition) {
        // Polls every 50 ms, so a condition is checked about 200 times before the 10 s deadline
        // fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The messages stored on channel 0 (each row holds one). */
    static List<JSONObject> stored() {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray data = EventDatabase.getInstance().getEventData("0, 100", 0, false);
        try {
            for (int i = 0; data != null && i < data.length(); i++) {
                // Each row's data column holds a JSON text whose messages array is read only at
                // index 0.
                rows.add(new JSONObject(data.getJSONObject(i).getString("data")).getJSONArray("messages").getJSONObject(0).getJSONObject("data"));
            }
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        return rows;
    }

    /** Crashes a thread with the crash handler installed; returns what the previous handler got. */
    static Throwable crash(RuntimeException error) throws InterruptedException {
        AtomicReference<Throwable> previous = new AtomicReference<>();
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        // The recorder becomes the default handler that EventTracker.CrashHandler finds when it is
        // installed, so previous captures what the crash handler forwards.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> previous.set(e));
        try {
            new EventTracker.CrashHandler().install();
            Thread crashing = new Thread(() -> {
                throw error;
            });
            crashing.start();
            // join waits at most 10 s; if the thread is still running, previous may still be null.
            crashing.join(10000);
        } finally {
            // Restoring in finally also removes the installed CrashHandler, so later crashes go to
            // the saved handler.
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
        return previous.get();
    }

    static String closedEndPoint() throws IOException {
        // Port 0 lets the system pick a free port. The socket closes on return, so the URL names a
        // port with no listener and connections to it fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }
}
