/*
 * Writes SDK messages to logcat at info and error level under one fixed tag, so they can be
 * filtered together.
 */
package com.telderex.fbsdk.util;

/**
 * Logcat output of the SDK under the tag "fbsdk".
 */
public class Log {
    private static final String TAG = "fbsdk";

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        android.util.Log.e(TAG, msg, tr);
    }
}
