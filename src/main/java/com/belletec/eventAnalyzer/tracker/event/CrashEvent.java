/*
 * Builds and sends the "#app_crash" event carrying the crash log text. report is called from the
 * crash handler with an already shortened, single-line log, and getProperties places that text
 * under "#app_crashed_reason".
 */
package com.belletec.eventAnalyzer.tracker.event;

import android.content.Context;

import com.belletec.eventAnalyzer.FunnyBridge;
import com.belletec.eventAnalyzer.tracker.base.Event;
import com.belletec.eventAnalyzer.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashEvent implements Event {

    private String reason;

    public static void report(String crashLog) {
        CrashEvent event = new CrashEvent();
        // reason is set before getProperties runs, because getProperties reads only this field and
        // ignores the context.
        event.reason = crashLog;
        JSONObject obj = event.getProperties(FunnyBridge.mFunnyBridge.getContext());
        FunnyBridge.getInstance().reportEvent(event.getName(), obj.toString());
    }

    public String getName() {
        return "#app_crash";
    }

    public JSONObject getProperties(Context context) {
        JSONObject prop = new JSONObject();
        try {
            // A null reason leaves the key out, because JSONObject.put removes the key when given
            // null.
            prop.put("#app_crashed_reason", reason);
        } catch (JSONException e) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.info(e.toString());
            }
        }
        return prop;
    }
}
