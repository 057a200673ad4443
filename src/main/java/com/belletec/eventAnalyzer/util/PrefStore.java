/*
 * Thin typed wrapper over one private SharedPreferences file, shared by every PrefStore instance.
 */
package com.belletec.eventAnalyzer.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own private SharedPreferences file.
 */
public final class PrefStore {

    private final SharedPreferences prefs;

    public PrefStore(Context context) {
        this.prefs = context.getSharedPreferences("funny_analytics", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply() returns before the write reaches disk, yet a get right after already sees the
        // new value in memory.
        prefs.edit().putString(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
