/*
 * Reports whether external storage is mounted for reading and writing; a read-only mount gives
 * false.
 */
package fanta;

import android.os.Environment;

/**
 * External storage state.
 */
public final class StorageUtil {

    private StorageUtil() {
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
