/*
 * Builds the "#app_start" event and keeps the static start and pause times that the other
 * lifecycle events read. reportStart records the start time, optionally turns the launching
 * activity's intent into a JSON start reason, and sends the event. setPauseTime marks when the app
 * went to the background, and the next getProperties call uses it to compute the background
 * duration and then clears it. toJsonValue and toJsonArray convert the intent extras into values
 * that org.json accepts.
 */
package com.belletec.eventAnalyzer.tracker.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belletec.eventAnalyzer.FunnyBridge;
import com.belletec.eventAnalyzer.tracker.base.Event;
import com.belletec.eventAnalyzer.util.DebugLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppStartEvent implements Event {

    /**
     * Set by reportStart and read by AppEndEvent to compute the run duration; 0 means no start has
     * been reported.
     */
    private static long startTime;
    /**
     * 0 means there is no pending background period; getProperties clears it after use.
     */
    private static long pauseTime;

    private boolean fromBackground;
    private String startReason;
    private int backgroundDuration;

    public static long getStartTime() {
        return startTime;
    }
    /**
     * Boxed primitives and String can be put into JSON as they are.
     */
    private static boolean isPrimitive(Object object){
        return object instanceof Boolean || object instanceof Byte || object instanceof Character
                || object instanceof Double || object instanceof Float || object instanceof Integer
                || object instanceof Long || object instanceof Short || object instanceof String;
    }

    /**
     * Returns a JSON-compatible value or null. null becomes JSONObject.NULL, collections and maps
     * are wrapped, arrays are converted element by element, boxed values pass through, other
     * java.* objects become their toString, and anything else, or any exception, gives null.
     */
    public static Object toJsonValue(Object obj) {
        if (obj == null) {
            return JSONObject.NULL;
        }
        if (obj instanceof JSONArray || obj instanceof JSONObject) {
            return obj;
        }
        if (obj.equals(JSONObject.NULL)) {
            return obj;
        }
        try {
            if (obj instanceof Collection) {
                return new JSONArray((Collection) obj);
            } else if (obj.getClass().isArray()) {
                return toJsonArray(obj);
            }else if (obj instanceof Map) {
                return new JSONObject((Map) obj);
            }else if (isPrimitive(obj)) {
                return obj;
            }
            // Other java.* types are kept as strings, anything else is dropped
            if (obj.getClass().getPackage().getName().startsWith("java.")) {
                return obj.toString();
            }
        } catch (Exception e) {
            if(DebugLog.isDebugEnabled()) {
                DebugLog.info(e.toString());
            }
        }
        return null;
    }

    private static String intentToJson(Activity activity) {
        JSONObject res = new JSONObject();
        if (activity == null) {
            return res.toString();
        }

        JSONObject data = new JSONObject();
        try {
            Intent intent = activity.getIntent();
            if (intent != null) {
                String url = intent.getDataString();
                if (!TextUtils.isEmpty(url)) {
                    res.put("url", url);
                }
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    Object rawValue;
                    Object value;
                    for (String key : bundle.keySet()) {
                        rawValue = bundle.get(key);
                        value = toJsonValue(rawValue);
                        // Extras that are null or cannot be converted are left out instead of
                        // being stored as JSON null.
                        if (value == null || value == JSONObject.NULL) {
                            continue;
                        }
                        data.put(key, value);
                    }
                    // "data" is added whenever the intent has extras, even if every entry was
                    // skipped and it stays empty.
                    res.put("data", data);
                }
            }
        } catch (Exception e) {
            if(DebugLog.isDebugEnabled()) {
                DebugLog.info(e.toString());
            }
        }
        return res.toString();
    }

    public static void setPauseTime(long pauseTime) {
        AppStartEvent.pauseTime = pauseTime;
    }

    public static boolean isColdStart() {
        // No start has been reported yet, so this is the first start.
        if (startTime == 0) {
            return true;
        }
        // A pending pause time means the app is returning from the background.
        return pauseTime != 0;
    }

    public static void reportStart(Activity activity, WeakReference<Activity> startReasonActivity) {
        // The start time is recorded before the event is built, so a later AppEndEvent measures
        // from this moment.
        startTime = FunnyBridge.getInstance().getCurTimeInMills();
        AppStartEvent event = new AppStartEvent();
        if (startReasonActivity != null) {
            // If the weak reference has been cleared, intentToJson gets null and returns "{}",
            // which getProperties then leaves out.
            event.setStartReason(AppStartEvent.intentToJson(startReasonActivity.get()));
        }
        JSONObject obj = event.getProperties(activity);
        FunnyBridge.getInstance().reportEvent(event.getName(), obj.toString());
    }

    public String getName() {
        return "#app_start";
    }

    public JSONObject getProperties(Context context) {
        JSONObject prop = new JSONObject();

        if(pauseTime == 0) {
            fromBackground = false;
            backgroundDuration = -1;
        }else {
            fromBackground = true;
            // With a pause time of 5000 and a current time of 65000, the event reports true and
            // 60000.
            backgroundDuration = (int) (FunnyBridge.getInstance().getCurTimeInMills() - pauseTime);
        }
        //Reset Value
        pauseTime = 0;

        try {
            prop.put("#resume_from_background", fromBackground);
            // An empty start reason, "{}", is omitted. A non-empty one is stored as a string
            // holding JSON, not as a nested object.
            if (startReason != null && !startReason.equals(new JSONObject().toString())) {
                prop.put("#start_reason", startReason);
            }
            prop.put("#background_duration", backgroundDuration);
        } catch (Throwable e) {
            if(DebugLog.isDebugEnabled()) {
                DebugLog.info(e.toString());
            }
        }
        return prop;
    }

    public static JSONArray toJsonArray(Object array) throws JSONException {
        JSONArray rt = new JSONArray();

        if (!array.getClass().isArray()) {
            throw new JSONException("converting object not a jsonArray instance " + array.getClass());
        }
        // Array.getLength and Array.get work on primitive arrays as well, boxing each element, so
        // an int array {1, 2} becomes [1,2].
        final int length = Array.getLength(array);
        for (int i = 0; i < length; ++i) {
            // Null elements become JSONObject.NULL, and elements that toJsonValue cannot convert
            // are put as null.
            rt.put(toJsonValue(Array.get(array, i)));
        }
        return rt;
    }

    public void setStartReason(String startReason) {
        this.startReason = startReason;
    }
}
