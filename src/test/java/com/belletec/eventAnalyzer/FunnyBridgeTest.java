/*
 * Drives FunnyBridge through the helpers of AnalyticsTestBase: init starts the SDK, await waits
 * for named events to arrive as JSON, and stored, sent and batchSizes show what the SDK kept
 * locally and what it sent. The tests share the base's bridge, activity, SERVER and NTP. Each test
 * first calls init or initialize, then reports, flushes or changes settings, and then checks the
 * events that arrive. Several checks count rows in the local store, so the send settings a test
 * changes shape what its later assertions see.
 */
package com.belletec.eventAnalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.belletec.eventAnalyzer.core.SntpClock;
import com.belletec.eventAnalyzer.model.CollectRequest;
import com.belletec.eventAnalyzer.stub.NtpServer;
import com.belletec.eventAnalyzer.upload.UploadListener;
import com.belletec.eventAnalyzer.upload.UploadNotifier;
import com.belletec.eventAnalyzer.util.DeviceIdEncoder;
import com.belletec.eventAnalyzer.util.PrefStore;

import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** One test per job of the analytics SDK, run from FunnyBridge against the collect stand-in. */
public class FunnyBridgeTest extends AnalyticsTestBase {

    @Test
    public void initializeStoresEncodedIdAndReportsLoginAndInstall() throws Exception {
        // A successful init returns 1, the same value the map form of initialize returns in the
        // next test.
        assertEquals(1, init(SERVER.getEndPoint()));

        String deviceId = bridge.getDeviceId(activity);
        // The device id is kept in encoded form, as 32 lowercase hex characters, and that same
        // string sits in PrefStore under "device_id".
        assertTrue(deviceId, deviceId.matches("[0-9a-f]{32}"));
        assertEquals(deviceId, new PrefStore(activity).getString("device_id", null));
        assertTrue(activity.getDatabasePath("funnyDB1").exists());
        JSONObject login = await("#device_login", 1).get(0);
        assertEquals(deviceId, login.getString("#device_id"));
        assertEquals(Runtime.getRuntime().availableProcessors(), login.getInt("#cpu_core_count"));
        assertEquals(1700000000000L, await("#app_install", 1).get(0).getLong("#install_time"));
    }

    @Test
    public void initializeWithMapRegistersTheChannelGiven() throws Exception {
        // The map form of initialize takes the key, the secret and the endpoint under these three
        // keys. Its last argument names a channel the bridge registers.
        HashMap<String, String> config = new HashMap<>();
        config.put("accessKeyId", KEY);
        config.put("accessKeySecret", SECRET);
        config.put("endPoint", SERVER.getEndPoint());
        assertEquals(1, quiet(bridge.initialize(activity, config, 1)));

        // An event reported on channel 1 reaches the server only because initialize registered
        // that channel, and it still carries this bridge's device id.
        bridge.reportEvent("on_channel_1", "{}", 1);
        assertEquals(bridge.getDeviceId(activity), await("on_channel_1", 1).get(0).getString("#device_id"));
    }

    @Test
    public void reportEventSendsSignedAtOnceStoresWhenUnreachableAndDropsOn422() throws Exception {
        // Nothing listens on this endpoint, so nothing can be sent. The startup events and
        // "offline" all land in the store, three rows in all.
        init(closedEndPoint());
        bridge.reportEvent("offline", "{\"名字\":\"水枪\"}");
        waitFor(() -> stored().size() == 3);

        init(SERVER.getEndPoint());
        // An empty event name is never stored, since the store stays at three rows below. The
        // final check shows the server never took it either.
        bridge.reportEvent("", "{}");
        // The caller's #device_id is replaced with the bridge's own id, while ordinary properties
        // such as level pass through unchanged.
        bridge.reportEvent("level_up", "{\"level\":3,\"#device_id\":\"forged\"}");
        JSONObject event = await("level_up", 1).get(0);
        assertEquals(3, event.getInt("level"));
        assertEquals(bridge.getDeviceId(activity), event.getString("#device_id"));
        assertEquals("Android", event.getString("#os_platform"));
        // Robolectric's default screen is portrait, so the reported height exceeds the width.
        assertTrue(event.getInt("#screen_height") > event.getInt("#screen_width"));
        // Sending level_up at once left the three rows kept while the server was unreachable
        // untouched.
        assertEquals(3, stored().size());

        // flush sends the kept rows. The non-ASCII property name and value arrive intact, and each
        // sent row leaves the store.
        bridge.flush();
        assertEquals("水枪", await("offline", 1).get(0).getString("名字"));
        waitFor(() -> stored().isEmpty());
        assertTrue(sent("").isEmpty());
    }

    @Test
    public void reportCustomSendsUserAndDeviceMutations() throws Exception {
        init(SERVER.getEndPoint());
        bridge.setUserId("u-7");
        bridge.reportCustom(1, 3, "{\"vip\":true}");
        bridge.reportCustom(2, 2, "{\"coins\":5,\"#device_id\":\"forged\"}");

        // Two user mutations arrive in order: first a set, which reportCustom did not make, then
        // the setOnce from reportCustom(1, 3, ...). So type 1 targets the user and operation 3 is
        // setOnce.
        List<JSONObject> users = await("UserMutation", 2);
        assertEquals("set", users.get(0).getString("#operate"));
        assertEquals("setOnce", users.get(1).getString("#operate"));
        // #identify carries the user id given to setUserId.
        assertEquals("u-7", users.get(1).getString("#identify"));
        assertTrue(users.get(1).getJSONObject("properties").getBoolean("vip"));
        // Type 2 targets the device and operation 2 is add. #identify is the device id, and a
        // forged #device_id inside the properties is replaced with the real one.
        JSONObject device = await("DeviceMutation", 1).get(0);
        assertEquals("add", device.getString("#operate"));
        assertEquals(bridge.getDeviceId(activity), device.getString("#identify"));
        assertEquals(5, device.getJSONObject("properties").getInt("coins"));
        assertEquals(bridge.getDeviceId(activity), device.getJSONObject("properties").getString("#device_id"));
    }

    @Test
    public void flushSendsStoredEventsPageByPage() throws Exception {
        init(SERVER.getEndPoint());
        // Waiting for the install event first keeps the startup sends out of the store count
        // below.
        await("#app_install", 1);
        // Send type 2 keeps new events in the store instead of sending them at once. The limit of
        // 2 caps how many rows go in one request.
        bridge.setReportLimit(2);
        bridge.setSDKSendType(2);
        for (int i = 0; i < 5; i++) {
            bridge.reportEvent("stored", "{}");
        }
        waitFor(() -> stored().size() == 5);

        bridge.flush();
        await("stored", 5);
        // Tracing the sizes: 1 for #device_login and 1 for #app_install, both sent at startup,
        // then the five stored rows paged by the limit of 2 as 2, 2 and 1.
        assertEquals("[1, 1, 2, 2, 1]", batchSizes());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void periodicSenderSendsStoredEventsAtTheIntervalAndLimitSet() throws Exception {
        init(SERVER.getEndPoint());
        await("#app_install", 1);
        // Status 3 holds events back, so "suspended" is stored rather than sent until status 1
        // resumes sending.
        bridge.setSDKStatus(3);
        bridge.reportEvent("suspended", "{}");
        waitFor(() -> stored().size() == 1);
        bridge.setSDKStatus(1);
        bridge.setSDKSendType(2);
        bridge.reportEvent("always_stored", "{}");
        bridge.reportEvent("always_stored", "{}");
        waitFor(() -> stored().size() == 3);
        assertTrue(sent("suspended").isEmpty());

        // The periodic sender drains the three rows only after the limit and the interval are set.
        // The pattern accepts any split into requests of one or two rows after the two startup
        // sends, because timing decides how the rows group.
        bridge.setReportLimit(2);
        bridge.setReportInterval(1000);
        await("always_stored", 2);
        await("suspended", 1);
        assertTrue(batchSizes(), batchSizes().matches("\\[1, 1(, [12])+]"));
        waitFor(() -> stored().isEmpty());
    }

    @Test
    public void userChannelAndPresetDeviceIdShowOnLaterEvents() throws Exception {
        // There is no base info before init. The device id and channel set before init are still
        // kept and applied once init runs.
        assertEquals(null, bridge.getBaseInfo());
        bridge.setDeviceId(activity, "my-device");
        bridge.setChannel("store-a");
        init(SERVER.getEndPoint());
        bridge.setUserId("u-1");
        bridge.reportEvent("after", "{}");

        JSONObject event = await("after", 1).get(0);
        // The preset id is not sent raw: the event and getDeviceId both give
        // DeviceIdEncoder.encode("my-device").
        assertEquals(DeviceIdEncoder.encode("my-device"), event.getString("#device_id"));
        assertEquals(bridge.getDeviceId(activity), event.getString("#device_id"));
        assertEquals("u-1", event.getString("#user_id"));
        assertEquals("store-a", event.getString("#channel"));
        assertEquals("u-1", bridge.getBaseInfo().userId);
        assertTrue(Math.abs(bridge.getCurTimeInMills() - System.currentTimeMillis()) < 2000);
    }

    @Test
    public void activityStartAndLastStopReportStartAndEnd() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open")).putExtra("from", "push");
        // Only create has run at this point, so initialize is in place before start and resume,
        // and the SDK sees this activity start.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class, intent).create();
        quiet(bridge.initialize(controller.get(), KEY, SECRET, SERVER.getEndPoint()));

        controller.start().resume();
        // #start_reason is itself a JSON string. It holds the launch intent's data URI as url and
        // the intent's extras under data.
        JSONObject reason = new JSONObject(await("#app_start", 1).get(0).getString("#start_reason"));
        assertEquals("game://open", reason.getString("url"));
        assertEquals("push", reason.getJSONObject("data").getString("from"));
        // Stopping the only started activity counts as leaving the app, which reports #app_end
        // with a non-negative #duration.
        controller.pause().stop();
        assertTrue(await("#app_end", 1).get(0).getInt("#duration") >= 0);
    }

    @Test
    public void uncaughtExceptionReportsCrashAndEndThenReachesPreviousHandler() throws Exception {
        init(SERVER.getEndPoint());
        // The returned throwable still has its message "boom", which shows the exception went on
        // past the SDK's handler.
        assertEquals("boom", crash(new IllegalStateException("boom", new RuntimeException("cause"))).getMessage());
        String reason = await("#app_crash", 1).get(0).getString("#app_crashed_reason");
        // The crash reason ends the top exception line with <br> and also includes the cause's
        // line.
        assertTrue(reason, reason.contains("IllegalStateException: boom<br>") && reason.contains("RuntimeException: cause"));
        // A crash also closes the session with #app_end.
        await("#app_end", 1);
    }

    @Test
    public void networkFollowsConnectivityBroadcasts() throws Exception {
        init(SERVER.getEndPoint());
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(ConnectivityManager.class);
        // The shadow ConnectivityManager now reports Wi-Fi as the active network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast to the SDK's receiver before the next step
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
        // Without a broadcast, events keep the network last broadcast.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        bridge.reportEvent("on_wifi", "{}");
        // The event still says WIFI although LTE is now active, because the SDK reads the network
        // type only when a broadcast arrives.
        assertEquals("WIFI", await("on_wifi", 1).get(0).getString("#network"));

        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        bridge.reportEvent("on_lte", "{}");
        // After the second broadcast, an active LTE mobile network is reported as 4G.
        assertEquals("4G", await("on_lte", 1).get(0).getString("#network"));
    }

    @Test
    public void identifiersDebugOaidCertificateAndToast() throws Exception {
        init(SERVER.getEndPoint());
        // Debug is still off, so this first lookup adds no entry to the log list checked below.
        bridge.getUniqueIdentify(2);
        bridge.enableDebug();
        bridge.getUniqueIdentify(1);
        bridge.getUniqueIdentify(2);
        bridge.getUniqueIdentify(3);
        bridge.setOAIDCerAssetName("missing.cert.pem");
        bridge.getUniqueIdentify(4);
        // Types 1 to 3 log imei, android and gaid, which are empty or null here. Type 4 logs
        // nothing while the named certificate asset is missing.
        assertEquals("[imei: , android: , gaid: null]", logs("imei|android|gaid|oaid"));

        bridge.setOAIDCerInfo(android.util.Base64.encodeToString("-----BEGIN CERTIFICATE-----".getBytes(), 0));
        bridge.getUniqueIdentify(4);
        // Once a certificate is given as Base64 text, type 4 logs an oaid shaped as a 36-character
        // UUID string.
        assertTrue(logs("oaid"), logs("oaid").matches("\\[oaid: [0-9a-f-]{36}]"));

        bridge.showToast(activity, "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Collects FunnyDBLog messages made of a label, a colon and a space. prefix is used as a regex
     * alternation, so "imei|android" builds "(imei|android): .*" and matches either label. The
     * list's toString keeps log order, which the exact comparisons rely on.
     */
    static String logs(String prefix) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FunnyDBLog")) {
            if (item.msg.matches("(" + prefix + "): .*")) {
                found.add(item.msg);
            }
        }
        return found.toString();
    }

    @Test
    public void uploadListenerHearsFailuresAndSuccesses() throws Exception {
        List<String> heard = new ArrayList<>();
        // Earlier bridges may still be sending: only the requests of this bridge count.
        UploadNotifier.listener = new UploadListener() {
            @Override
            public void onSuccess(long requestId, HttpURLConnection connection, CollectRequest request) {
                if (bridge.collectRequests.containsValue(request)) {
                    heard.add("ok " + request.getAppKey());
                }
            }

            @Override
            public void onFailure(long requestId, HttpURLConnection connection, CollectRequest request, Exception e, String response) {
                if (bridge.collectRequests.containsValue(request)) {
                    heard.add("fail " + response);
                }
            }
        };
        // With a wrong secret every upload fails with 401. The two startup events stay in the
        // store, and the first four calls heard are all such failures.
        quiet(bridge.initialize(activity, KEY, "wrong-secret", SERVER.getEndPoint()));
        waitFor(() -> stored().size() == 2);
        // subList(0, 4) throws if fewer than four calls were heard, which also fails the test.
        assertTrue(heard.toString(), heard.subList(0, 4).stream().allMatch("fail 401"::equals));

        // After re-initializing with the right secret and flushing, onSuccess reports the
        // request's app key.
        init(SERVER.getEndPoint());
        bridge.flush();
        await("#app_install", 1);
        assertTrue(heard.toString(), heard.contains("ok " + KEY));
    }

    @Test
    public void clockTakesTheNtpOffsetAndFallsBackToTheDeviceClock() throws Exception {
        // This NTP server answers one day ahead. Pointing eventAnalyzer.ntpServers at it before
        // init makes the bridge's clock take that offset.
        NtpServer aheadByADay = new NtpServer(86400000L);
        System.setProperty("eventAnalyzer.ntpServers", aheadByADay.getAddress());
        try {
            init(SERVER.getEndPoint());
            assertEquals(86400000L, bridge.getCurTimeInMills() - System.currentTimeMillis(), 1000);
            // Event times come from the same corrected clock, with a wider 2 s margin for the send
            // delay.
            assertEquals(86400000L, await("#device_login", 1).get(0).getLong("#time") - System.currentTimeMillis(), 2000);
        } finally {
            // Runs even when an assertion fails, so the base's NTP address is back in place for
            // later tests.
            System.setProperty("eventAnalyzer.ntpServers", NTP.getAddress());
            aheadByADay.stop();
        }

        // Nobody reads from this loopback socket, so the SntpClock that asks it gets no reply and
        // must fall back to the device clock. Closing the socket at the end frees the port.
        try (DatagramSocket silent = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            SntpClock clock = new SntpClock("127.0.0.1:" + silent.getLocalPort());
            // With no offset learned, getDate turns the elapsed-realtime reading into a time
            // within 1 s of System.currentTimeMillis.
            long time = clock.getDate(SystemClock.elapsedRealtime()).getTime();
            assertEquals(System.currentTimeMillis(), time, 1000);
        }
    }
}
