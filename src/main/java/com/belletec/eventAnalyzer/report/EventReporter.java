package com.belletec.eventAnalyzer.report;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.belletec.eventAnalyzer.db.EventDatabase;
import com.belletec.eventAnalyzer.core.TimeSource;
import com.belletec.eventAnalyzer.model.CollectRequest;
import com.belletec.eventAnalyzer.model.SessionConfig;
import com.belletec.eventAnalyzer.util.DebugLog;
import com.belletec.eventAnalyzer.util.HmacUtils;
import com.belletec.eventAnalyzer.util.ReportClient;

import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Coordinates immediate and batched report sending.
 *
 * Incoming events are either sent immediately or persisted to the
 * local database. A dedicated {@link PeriodicSender} thread
 * periodically sends stored events.
 */
public class EventReporter {
    private PeriodicSender sender;
    private HashMap<Integer, CollectRequest> configs;
    private TimeSource timeSource;
    private ReportHandler handler;
    private int messageType = 1;
    private final Random random = new Random();
    /**
     * Touched only on the handler thread; counts failed sends of the current event in sendNow.
     */
    private int consecutiveFailures = 0;

    /**
     * @param timeSource time source for timestamps
     * @param sender periodic background sender
     * @param configs pre-built HTTP collect request templates
     */
    public EventReporter(TimeSource timeSource, PeriodicSender sender, HashMap<Integer, CollectRequest> configs) {
        this.timeSource = timeSource;
        this.sender = sender;
        this.configs = configs;
        // Two threads start here: the periodic sender, and the handler thread that runs every
        // report, store and flush message one at a time.
        Thread senderThread = new Thread(this.sender);
        senderThread.setName("SendRunnable");
        senderThread.start();
        HandlerThread handlerThread = new HandlerThread("HandlerThread", 1);
        handlerThread.start();
        this.handler = new ReportHandler(handlerThread.getLooper());
    }

    private void saveToDb(String data, int channelType) {
        try {
            Date currentTime = this.timeSource.getDate(SystemClock.elapsedRealtime());
            EventDatabase.getInstance().saveEventData(data, currentTime.getTime(), channelType);
        } catch (Exception e) {
            DebugLog.error("saveObjToDB error: " + e.getMessage());
        }
    }

    /**
     * Sends one event and acts on the reply: "{}" and "422" end the attempt, and an empty reply
     * stores the event. Anything else is retried once after one second and then stored, so there
     * are at most two sends. A send that throws stores the event.
     */
    private void sendNow(String data, int channelType) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        do {
            try {
                CollectRequest config = this.configs.get(channelType);
                // All request fields are set before buildSignature is called: a random
                // non-negative int here, and the current time in whole seconds next.
                config.setNonce("" + this.random.nextInt(Integer.MAX_VALUE));
                config.setTimestamp("" + (this.timeSource.getDate(SystemClock.elapsedRealtime()).getTime() / 1000));
                config.setChannelType(channelType);
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.info("now sendData: " + data);
                }
                config.setBody(data);
                String secret = config.getSecret();
                String responseStr = ReportClient.send(config, data, HmacUtils.hmacSha256(secret, config.buildSignature()));
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.info("now responseStr: " + responseStr);
                }
                if ("{}".equals(responseStr)) {
                    if (DebugLog.isDebugEnabled()) {
                        DebugLog.info("send success");
                    }
                    this.consecutiveFailures = 0;
                } else if ("422".equals(responseStr)) {
                    this.consecutiveFailures = 0;
                } else if ("".equals(responseStr)) {
                    this.consecutiveFailures = 0;
                    saveToDb(data, channelType);
                } else {
                    this.consecutiveFailures++;
                    if (this.consecutiveFailures >= 2) {
                        this.consecutiveFailures = 0;
                        saveToDb(data, channelType);
                        return;
                    }
                    // Blocks the handler thread, so later queued reports wait behind this retry.
                    Thread.sleep(1000L);
                }
            } catch (Exception e) {
                DebugLog.error("sendNow error: " + e.getMessage());
                this.consecutiveFailures = 0;
                saveToDb(data, channelType);
            }
        } while (this.consecutiveFailures != 0);
    }

    /**
     * Requests an immediate flush of all pending stored events.
     */
    public void flush() {
        // arg1 of an empty message is 0, so this flushes channel 0 only.
        this.handler.sendEmptyMessage(3);
    }

    /**
     * Sets the message type used for incoming Handler messages.
     *
     * @param type Handler message code used for subsequent reports
     */
    public void setMessageType(int type) {
        // Handler codes: 1 sends or stores by session state, 2 always stores, and 3 flushes the
        // channel in arg1. Any other value drops the event.
        this.messageType = type;
    }

    /**
     * Enqueues a single event for send or persistence.
     *
     * @param data the event JSON body
     * @param channelType target channel identifier
     */
    public void report(JSONObject data, int channelType) {
        Message message = Message.obtain();
        message.what = this.messageType;
        message.arg1 = channelType;
        try {
            // Single events are wrapped as {"messages":[event]}, the shape PeriodicSender reads
            // back through messages[0].
            JSONObject raw = new JSONObject();
            JSONArray messages = new JSONArray();
            messages.put(data);
            raw.put("messages", messages);
            message.obj = raw.toString();
            this.handler.sendMessage(message);
        } catch (Exception e) {
            DebugLog.error("reportEvent error: " + e.getMessage());
        }
    }

    private class ReportHandler extends Handler {
        public ReportHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            int channelType = msg.arg1;
            switch (msg.what) {
                case 1:
                    if (SessionConfig.isStarted()) {
                        sendNow((String) msg.obj, channelType);
                        return;
                    } else if (!SessionConfig.isSuspended()) {
                        return;
                    }
                    // suspended: store the event instead of sending it
                case 2:
                    saveToDb((String) msg.obj, channelType);
                    return;
                case 3:
                    sender.flush(channelType);
                    return;
                default:
                    return;
            }
        }
    }
}
