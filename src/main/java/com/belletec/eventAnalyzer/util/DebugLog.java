package com.belletec.eventAnalyzer.util;

import android.util.Log;

/**
 * Android logger for the SDK's internal log tag.
 *
 * <p>{@link #isDebugEnabled()} returns true only after
 * {@link #setLevel(int)} is called with level 2.</p>
 */
public final class DebugLog {

    private static String tag = "FunnyDBLog";

    /**
     * Any value other than 2 leaves debug off; the default is 1.
     */
    private static int level = 1;

    /**
     * Sets the global log level.
     *
     * @param level 1 for normal, 2 for debug
     */
    public static void setLevel(int level) {
        DebugLog.level = level;
    }

    /**
     * Logs an error message.
     *
     * @param msg message to log (no-op if null)
     */
    public static void error(String msg) {
        if (msg == null) {
            return;
        }
        // error, warn and info always log; only callers that check isDebugEnabled are gated by the
        // level.
        Log.e(tag, msg);
    }

    /**
     * Returns true if the global log level is set to debug.
     */
    public static boolean isDebugEnabled() {
        // Exact match, so levels above 2 do not enable debug.
        return level == 2;
    }

    /**
     * Logs an info message.
     *
     * @param msg message to log (no-op if null)
     */
    public static void info(String msg) {
        if (msg == null) {
            return;
        }
        Log.i(tag, msg);
    }

    /**
     * Logs a warning message.
     *
     * @param msg message to log (no-op if null)
     */
    public static void warn(String msg) {
        if (msg == null) {
            return;
        }
        Log.w(tag, msg);
    }
}
