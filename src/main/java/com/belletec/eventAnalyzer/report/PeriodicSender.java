/*
 * Sends stored events in batches from its own thread. run() wakes about once a second and calls
 * sendReport for every configured channel every getReportInterval() ticks, or right after a failed
 * reply. flush() runs the same path on the caller's thread and keeps paging until no rows remain
 * or a reply other than {} arrives. sendReport loads one page into pendingIds, deletes those rows,
 * sends the messages signed, and writes them back one per row on a failure or exception.
 * sendReport is synchronized, so the loop thread and flush callers never interleave over
 * pendingIds.
 */
package com.belletec.eventAnalyzer.report;

import android.os.SystemClock;

import com.belletec.eventAnalyzer.db.EventDatabase;
import com.belletec.eventAnalyzer.core.TimeSource;
import com.belletec.eventAnalyzer.model.CollectRequest;
import com.belletec.eventAnalyzer.model.SessionConfig;
import com.belletec.eventAnalyzer.util.DebugLog;
import com.belletec.eventAnalyzer.util.HmacUtils;
import com.belletec.eventAnalyzer.util.ReportClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background runnable that batches and sends stored events on a
 * periodic cadence.
 */
public final class PeriodicSender implements Runnable {
    private final int mode;
    private final Random random = new Random();
    private HashMap<Integer, CollectRequest> configs;
    /**
     * Ids of the rows in the page last read by loadFromDb; only touched inside the synchronized
     * sendReport, directly or through loadFromDb.
     */
    private final ArrayList<String> pendingIds = new ArrayList<String>();
    /**
     * Pass counter of the run loop; a periodic round runs when tick is a multiple of the interval.
     * With interval 5, rounds run when tick reaches 5, 10, 15, so about every five seconds.
     */
    private int tick = 1;
    /**
     * Counts replies other than {} and 422 across all channels. While it is non-zero the next loop
     * pass retries every channel at once; a {} or 422 reply, or reaching 2, sets it back to 0.
     */
    private int failCount = 0;
    private TimeSource timeSource;

    /**
     * @param timeSource time source
     * @param configs HTTP request templates keyed by channel type
     */
    public PeriodicSender(TimeSource timeSource, HashMap<Integer, CollectRequest> configs) {
        this.mode = 1;
        this.timeSource = timeSource;
        this.configs = configs;
    }

    private void resetTick() {
        this.tick = 1;
    }

    /**
     * Stores one event stamped with the current time from timeSource; errors are only logged, so
     * the caller never learns that the write failed.
     */
    private void saveToDb(String data, int channelType) {
        try {
            Date currentTime = this.timeSource.getDate(SystemClock.elapsedRealtime());
            EventDatabase.getInstance().saveEventData(data, currentTime.getTime(), channelType);
        } catch (Exception e) {
            DebugLog.error("saveObjToDB error: " + e.getMessage());
        }
    }

    /**
     * Each id gets its own delete call on the eventData table, with the id as the only argument.
     */
    private void deleteIds(ArrayList<String> ids) {
        Iterator<String> it = ids.iterator();
        while (it.hasNext()) {
            EventDatabase.getInstance().deleteEventData("eventData", new String[]{"" + it.next()});
        }
    }

    /**
     * Writes each message back as its own row in the one-element messages shape that loadFromDb
     * reads, so a later page picks them up singly. A message that cannot be read as an object is
     * logged and skipped.
     */
    private void saveAgain(JSONArray messages, int channelType) {
        for (int i = 0; i < messages.length(); i++) {
            try {
                JSONObject item = messages.getJSONObject(i);
                JSONObject raw = new JSONObject();
                JSONArray array = new JSONArray();
                array.put(item);
                raw.put("messages", array);
                saveToDb(raw.toString(), channelType);
            } catch (JSONException e) {
                DebugLog.error("parse again save data error: " + e.getMessage());
            }
        }
    }

    private synchronized void sendReport(boolean flush, int channelType) {
        if (!SessionConfig.isStarted()) {
            return;
        }
        // Loaded rows are deleted before the send. A failed or throwing send re-saves the messages
        // as new rows, so the data survives under new ids.
        JSONArray messages = loadFromDb(channelType);
        deleteIds(this.pendingIds);
        if (messages == null) {
            return;
        }
        try {
            if (messages.length() <= 0) {
                return;
            }
            CollectRequest config = this.configs.get(channelType);
            // Nonce, timestamp, channel and body are all set before buildSignature is called. The
            // HMAC of that string with the config's secret is sent along with the body.
            config.setNonce("" + this.random.nextInt(Integer.MAX_VALUE));
            // Milliseconds to whole seconds by integer division, e.g. 12345 ms gives "12".
            config.setTimestamp("" + (this.timeSource.getDate(SystemClock.elapsedRealtime()).getTime() / 1000));
            config.setChannelType(channelType);
            JSONObject raw = new JSONObject();
            raw.put("messages", messages);
            String data = raw.toString();
            config.setBody(data);
            String secret = config.getSecret();
            String responseStr = ReportClient.send(config, data, HmacUtils.hmacSha256(secret, config.buildSignature()));
            if (DebugLog.isDebugEnabled()) {
                DebugLog.info("runnable responseStr: " + responseStr);
            }
            if ("{}".equals(responseStr)) {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.info("send success");
                }
                this.failCount = 0;
                this.pendingIds.clear();
                // With flush set, a success reloads the next page, and if rows remain it calls
                // flush again. That re-enters this synchronized method on the same thread, resets
                // tick, and clears and refills pendingIds.
                if (flush && (messages = loadFromDb(channelType)) != null && messages.length() > 0) {
                    flush(channelType);
                }
            } else if ("422".equals(responseStr)) {
                // A 422 reply counts as handled: the batch is not written back, so those events
                // leave the store.
                this.failCount = 0;
                Iterator<String> it = this.pendingIds.iterator();
                while (it.hasNext()) {
                    EventDatabase.getInstance().deleteEventData("eventData", new String[]{"" + it.next()});
                }
                this.pendingIds.clear();
            } else {
                // Any other reply, null or empty included, re-saves the batch as new rows and
                // resets tick. failCount then makes the next loop pass retry at once.
                saveAgain(messages, channelType);
                this.failCount++;
                resetTick();
                if (this.failCount >= 2) {
                    this.failCount = 0;
                }
            }
        } catch (Exception e) {
            DebugLog.error("sendReport error: " + e.getMessage());
            // An exception re-saves the batch but leaves failCount unchanged, so it does not
            // schedule an immediate retry by itself.
            saveAgain(messages, channelType);
        }
    }

    /**
     * Reads one page of at most getReportLimit() rows, using an "offset, count" limit from 0, and
     * records their ids in pendingIds.
     */
    private JSONArray loadFromDb(int channelType) {
        this.pendingIds.clear();
        try {
            JSONArray reportData = EventDatabase.getInstance().getEventData("0, " + SessionConfig.getReportLimit(), channelType, false);
            // A null result and an empty page both give null, which sendReport treats as nothing
            // to send.
            if (reportData == null) {
                return null;
            }
            int len = reportData.length();
            if (len <= 0) {
                return null;
            }
            JSONArray merged = new JSONArray();
            int i = 0;
            while (i < len) {
                JSONObject obj = reportData.getJSONObject(i);
                if (obj != null) {
                    int id = obj.getInt("id");
                    String dataStr = obj.getString("data");
                    int type = obj.getInt("channel_type");
                    JSONObject dataObj = new JSONObject(dataStr);
                    dataObj.put("channel_type", type);
                    JSONArray messages = dataObj.getJSONArray("messages");
                    // Only the first message of each row is taken. Rows written through
                    // EventReporter.report or saveAgain each hold exactly one.
                    merged.put(messages.getJSONObject(0));
                    // The id is recorded only after its row has parsed; any exception abandons the
                    // page and returns null.
                    this.pendingIds.add(id + "");
                }
                i++;
            }
            return merged;
        } catch (Exception e) {
            DebugLog.error("getDataFromDB error: " + e.getMessage());
            return null;
        }
    }

    /**
     * Immediately triggers a batch send for the given channel.
     *
     * @param channelType channel identifier
     */
    public void flush(int channelType) {
        // Resetting tick first means the next periodic round comes a full interval after this
        // flush. The send runs on the calling thread, which for EventReporter is its handler
        // thread.
        resetTick();
        sendReport(true, channelType);
    }

    @Override
    public final void run() {
        while (true) {
            // Read on every pass, so a changed interval applies at once. A value of 0 stops
            // periodic rounds, but retries after a failure still run.
            int flushInterval = SessionConfig.getReportInterval();
            if (this.failCount != 0) {
                resetTick();
                Iterator<Integer> it = this.configs.keySet().iterator();
                while (it.hasNext()) {
                    sendReport(false, it.next());
                }
            } else if (flushInterval != 0 && this.tick % flushInterval == 0) {
                Iterator<Integer> it = this.configs.keySet().iterator();
                while (it.hasNext()) {
                    sendReport(false, it.next());
                }
                // Trimming follows only the periodic round, not the retry round.
                EventDatabase.getInstance().trimIfOversized();
            }
            try {
                // tick grows by one per pass of at least one second. An interrupt is swallowed, so
                // the loop keeps running.
                this.tick++;
                Thread.sleep(1000L);
            } catch (InterruptedException ignored) {
            }
        }
    }
}
