/*
 * Builds and sends the "#app_end" event with how long the app ran since the last reported start.
 * report reads the start time kept by AppStartEvent, so it relies on AppStartEvent.reportStart
 * having run earlier in the process.
 */
package com.belletec.eventAnalyzer.tracker.event;

import android.content.Context;

import com.belletec.eventAnalyzer.FunnyBridge;
import com.belletec.eventAnalyzer.tracker.base.Event;
import com.belletec.eventAnalyzer.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AppEndEvent implements Event {

    private int duration;

    public static void report() {
        AppEndEvent event = new AppEndEvent();
        FunnyBridge funnyBridge = FunnyBridge.mFunnyBridge;
        // Duration is the current clock minus the last start time. If no start was reported, the
        // start time is 0 and the difference is the whole clock value, which the int cast
        // truncates.
        event.duration = (int) (funnyBridge.getCurTimeInMills() - AppStartEvent.getStartTime());
        JSONObject obj = event.getProperties(funnyBridge.getContext());
        funnyBridge.reportEvent(event.getName(), obj.toString());
    }

    public String getName() {
        return "#app_end";
    }

    public JSONObject getProperties(Context context) {
        JSONObject prop = new JSONObject();
        try {
            prop.put("#duration", duration);
        } catch (JSONException e) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.info(e.toString());
            }
        }
        return prop;
    }
}
