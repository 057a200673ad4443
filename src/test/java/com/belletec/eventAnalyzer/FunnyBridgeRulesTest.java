/*
 * Robolectric tests for FunnyBridge's guards and failure handling. They cover calls before
 * initialize, how the device id is chosen and kept, cleanup of old stored events, refused
 * settings, flushing, mutation checks, storing failed batches again, app start and end tracking,
 * and the size limit on crash reasons. Each test starts from the fresh bridge and marks set in
 * AnalyticsTestBase and checks the shared server through its helpers.
 */
package com.belletec.eventAnalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.util.Base64;

import com.belletec.eventAnalyzer.core.ActivityTracker;
import com.belletec.eventAnalyzer.db.EventDatabase;
import com.belletec.eventAnalyzer.model.CollectRequest;
import com.belletec.eventAnalyzer.model.SessionConfig;
import com.belletec.eventAnalyzer.upload.UploadListener;
import com.belletec.eventAnalyzer.upload.UploadNotifier;
import com.belletec.eventAnalyzer.util.DeviceIdEncoder;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The rules and error paths that the jobs in FunnyBridgeTest rest on. */
public class FunnyBridgeRulesTest extends AnalyticsTestBase {

    @Test
    public void nothingWorksBeforeInitializeAndANonActivityContextIsRefused() throws Exception {
        bridge.reportEvent("too_early", "{}");
        assertNull(bridge.getBaseInfo());
        try {
            bridge.getDeviceId(activity);
            fail();
        } catch (IllegalStateException expected) {
        }
        // An application context, not an Activity, makes both initialize overloads return -1 and
        // leaves isInit false.
        assertEquals(-1, bridge.initialize(activity.getApplicationContext(), KEY, SECRET, SERVER.getEndPoint()));
        assertEquals(-1, bridge.initialize(activity.getApplicationContext(), new HashMap<>(), 0));
        assertFalse(bridge.isInit);
        // a crash still reaches the previous handler
        assertEquals("early", crash(new IllegalStateException("early")).getMessage());

        init(SERVER.getEndPoint());
        await("#app_install", 1);
        // The early event was dropped, not queued: after the install event arrives, nothing named
        // too_early follows.
        assertTrue(sent("too_early").isEmpty());
    }

    @Test
    public void oaidIsTheIdWithoutImeiOrAndroidIdAndStaysWithTheInstallReportedOnce() throws Exception {
        bridge.setOAIDCerInfo(Base64.encodeToString("-----BEGIN CERTIFICATE-----".getBytes(StandardCharsets.UTF_8), 0));
        bridge.enableDebug();
        init(SERVER.getEndPoint());
        bridge.getUniqueIdentify(4);
        String oaid = FunnyBridgeTest.logs("oaid").replaceAll("\\[oaid: (.*)]", "$1");
        assertEquals(DeviceIdEncoder.encode(oaid), bridge.getDeviceId(activity));
        await("#app_install", 1);

        bridge.setOAIDCerInfo(null);
        // A second bridge without certificate info must still report the same id, so the first id
        // is kept across bridges. setDeviceId after initialize then leaves it unchanged.
        FunnyBridge.mFunnyBridge = bridge = new FunnyBridge();
        init(SERVER.getEndPoint());
        assertEquals(DeviceIdEncoder.encode(oaid), bridge.getDeviceId(activity));
        bridge.setDeviceId(activity, "too-late");
        assertEquals(DeviceIdEncoder.encode(oaid), bridge.getDeviceId(activity));
        bridge.reportEvent("sentinel", "{}");
        // Outgoing events must carry the same id, and the install event must have been sent only
        // once for both bridges.
        assertEquals(DeviceIdEncoder.encode(oaid), await("sentinel", 1).get(0).getString("#device_id"));
        assertEquals(1, sent("#app_install").size());
    }

    @Test
    public void storedEventsOlderThanFifteenDaysAreClearedOnlyWhenTheFirstIs() throws Exception {
        // The rows are aged 16 days, 15 days plus 1 s, 14 days and 20 days; the 20-day row is
        // inserted last, after the recent one.
        long day = 24 * 3600 * 1000L;
        long now = System.currentTimeMillis();
        EventDatabase.getInstance().init(activity);
        EventDatabase.getInstance().saveEventData(row("old"), now - 16 * day, 0);
        EventDatabase.getInstance().saveEventData(row("old"), now - 15 * day - 1000, 0);
        EventDatabase.getInstance().saveEventData(row("recent"), now - 14 * day, 0);
        EventDatabase.getInstance().saveEventData(row("old"), now - 20 * day, 0);
        init(SERVER.getEndPoint());
        // The first row is older than 15 days, so every row past that age goes, including the
        // 20-day one stored after the recent row; only recent remains.
        assertEquals("[recent]", names());

        EventDatabase.getInstance().saveEventData(row("old"), now - 20 * day, 0);
        FunnyBridge.mFunnyBridge = bridge = new FunnyBridge();
        init(SERVER.getEndPoint());
        // Now the first row is 14 days old, so nothing is cleared and the newly added 20-day row
        // stays.
        assertEquals("[recent, old]", names());
    }

    private static String row(String name) throws Exception {
        JSONObject data = new JSONObject().put("#event", name);
        return new JSONObject().put("messages", new org.json.JSONArray().put(new JSONObject().put("type", "Event").put("data", data))).toString();
    }

    private static String names() throws Exception {
        StringBuilder names = new StringBuilder();
        for (JSONObject data : stored()) {
            names.append(names.length() == 0 ? "" : ", ").append(data.getString("#event"));
        }
        return "[" + names + "]";
    }

    @Test
    public void outOfRangeSettingsAreRefusedAndFlushNeedsAStartedSession() throws Exception {
        init(SERVER.getEndPoint());
        await("#app_install", 1);
        bridge.setReportInterval(999);
        bridge.setReportLimit(0);
        bridge.setSDKStatus(4);
        bridge.setSDKSendType(3);
        // Each value set above is refused. The interval stays at Integer.MAX_VALUE / 1000
        // (2147483) from quiet, the limit stays at 20 and the state at 1.
        assertEquals(Integer.MAX_VALUE / 1000 + " 20 1", SessionConfig.getReportInterval() + " " + SessionConfig.getReportLimit() + " " + SessionConfig.sessionState);
        bridge.setReportLimit(80);
        // 80 is capped to 50 instead of being refused.
        assertEquals(50, SessionConfig.getReportLimit());

        bridge.setSDKSendType(2);
        bridge.reportEvent("kept", "{}");
        // Send type 2 keeps the event in the database instead of sending it.
        waitFor(() -> stored().size() == 1);
        bridge.setSDKStatus(3);
        bridge.flush();
        assertEquals(1, stored().size());
        bridge.setSDKStatus(2);
        bridge.reportEvent("not_while_started_only", "{}");
        bridge.flush();
        await("kept", 1);
        // Under status 3, flush sends nothing. Under status 2, a new event is neither sent nor
        // stored, while flush still sends the row kept earlier and empties the table.
        assertTrue(sent("not_while_started_only").isEmpty());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void mutationsNeedAnIdentityAndAKnownType() throws Exception {
        init(SERVER.getEndPoint());
        bridge.reportCustom(1, 1, "{}");
        bridge.reportCustom(3, 1, "{}");
        // Of the three calls only one yields a message: a DeviceMutation with no #operate field.
        // No UserMutation arrives.
        bridge.reportCustom(2, 9, "{\"a\":1}");
        JSONObject device = await("DeviceMutation", 1).get(0);
        assertFalse(device.has("#operate"));
        assertTrue(sent("UserMutation").isEmpty());
        assertEquals(1, sent("DeviceMutation").size());
    }

    @Test
    public void failedBatchesAreStoredAgainAndRefusedOnesDropped() throws Exception {
        init(SERVER.getEndPoint());
        await("#app_install", 1);
        bridge.setSDKSendType(2);
        bridge.reportEvent("", "{}");
        bridge.reportEvent("later", "{}");
        waitFor(() -> stored().size() == 2);

        int firstId = firstRowId();
        init(closedEndPoint());
        bridge.flush();
        // With the endpoint closed, the send fails and both rows are stored again under new ids.
        // For example, ids 5 and 6 come back as 7 and 8, and 7 > 5 + 1.
        waitFor(() -> stored().size() == 2 && firstRowId() > firstId + 1);
        assertTrue(sent("later").isEmpty());

        init(SERVER.getEndPoint());
        bridge.flush();
        waitFor(() -> stored().isEmpty());
        // This time the server answers, yet later never shows up in its log and the rows are gone:
        // a batch the server refuses is dropped, not stored again.
        assertTrue(sent("later").isEmpty());
    }

    @Test
    public void eventsStayStoredWhenASendThrows() throws Exception {
        UploadNotifier.listener = new UploadListener() {
            @Override
            public void onSuccess(long requestId, HttpURLConnection connection, CollectRequest request) {
            }

            @Override
            public void onFailure(long requestId, HttpURLConnection connection, CollectRequest request, Exception e, String response) {
                // A listener that throws while a failure is being reported must not cost the rows.
                throw new IllegalStateException("listener failed");
            }
        };
        init(closedEndPoint());
        waitFor(() -> stored().size() == 2);
        int firstId = firstRowId();
        bridge.flush();
        // As in the batch test, a larger first id shows both rows were stored again despite the
        // listener's exception.
        waitFor(() -> stored().size() == 2 && firstRowId() > firstId + 1);
    }

    @Test
    public void aStartWithNoStopSinceTheLastIsNotReportedAgain() throws Exception {
        init(SERVER.getEndPoint());
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        await("#app_start", 1);
        // a second tracker sees the next activity as its first
        new ActivityTracker(bridge).onActivityStarted(activity);
        bridge.reportEvent("sentinel", "{}");
        await("sentinel", 1);
        // The sentinel acts as a barrier: once it arrives, a second #app_start triggered by the
        // new tracker would have arrived too.
        assertEquals(1, sent("#app_start").size());
        first.pause().stop();
        await("#app_end", 1);
    }

    private static int firstRowId() {
        try {
            return EventDatabase.getInstance().getEventData("0, 1", 0, false).getJSONObject(0).getInt("id");
        } catch (Exception e) {
            return -1;
        }
    }

    @Test
    public void onlyTheLastStopEndsTheAppAndLongCrashLogsAreCutAtACharacter() throws Exception {
        init(SERVER.getEndPoint());
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.pause().stop();
        bridge.reportEvent("between", "{}");
        await("between", 1);
        // Stopping one of two started activities must not end the app; the between event shows the
        // bridge has already sent what came before it.
        assertTrue(sent("#app_end").isEmpty());
        second.pause().stop();
        await("#app_end", 1);

        // "x" plus 12000 copies of a 3-byte UTF-8 character makes 36001 bytes in all, far past the
        // limit.
        StringBuilder message = new StringBuilder("x");
        for (int i = 0; i < 12000; i++) {
            message.append('水');
        }
        crash(new IllegalStateException(message.toString()));
        String reason = await("#app_crash", 1).get(0).getString("#app_crashed_reason");
        int bytes = reason.getBytes(StandardCharsets.UTF_8).length;
        // The reason must be cut to at most 20480 bytes, lose at most 2 bytes more, and end on a
        // whole 水, so the cut must never split a character.
        assertTrue(bytes + "", bytes > 20477 && bytes <= 20480);
        assertTrue(reason.endsWith("水"));
    }
}
