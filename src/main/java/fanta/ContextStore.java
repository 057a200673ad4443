/*
 * Writes and reads text values in a named private SharedPreferences file. Each call opens the file
 * by name, so callers hold nothing between calls.
 */
package fanta;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Named stores of text values, kept in the app's SharedPreferences.
 */
public final class ContextStore {

    private ContextStore() {
    }

    public static void putStrings(Context context, String storeName, Map<String, String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(storeName, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // commit() writes all entries in one synchronous step; a null value removes its key
        // instead of storing it.
        editor.commit();
    }

    public static String getString(Context context, String storeName, String key, String defaultValue) {
        return context.getSharedPreferences(storeName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
