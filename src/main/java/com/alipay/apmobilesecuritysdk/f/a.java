/*
 * Keeps encrypted string values in two stores: a per-context store addressed by store name and
 * key, and a JSON object held in a system property named by the store. Each writer encrypts with
 * CryptoUtil.getKey() and each reader decrypts with the same key, so a value can only be read back
 * through the reader of the same store. The property pair locks on the class, because their writes
 * read, merge and rewrite one JSON string. Every failure is swallowed: writers return silently and
 * readers return null.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.os.Environment;

import fanta.CryptoUtil;
import fanta.ContextStore;
import fanta.PropertyUtil;
import fanta.StorageUtil;
import fanta.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 配置存储类，值在存储前加密，读取后解密
 **/
public class a {

    /**
     * 配置存储
     */
    public static void a(Context context, String storeName, String key, String value) {
        // A blank store name, a blank key or a null context drops the write with no signal to the
        // caller.
        if (StringUtil.isBlank(storeName) || StringUtil.isBlank(key) || context == null) {
            return;
        }
        try {
            // An exception from encryption or from the store is caught below, so a failed write
            // looks the same as a successful one.
            value = CryptoUtil.encrypt(CryptoUtil.getKey(), value);
            Map<String, String> values = new HashMap<String, String>();
            values.put(key, value);
            ContextStore.putStrings(context, storeName, values);
        } catch (Throwable e) {
        }
    }

    /**
     * 配置获取
     */
    public static String a(Context context, String storeName, String key) {
        if (context == null || StringUtil.isBlank(storeName) || StringUtil.isBlank(key)) {
            return null;
        }
        try {
            // A missing key reads as the "" default, which the blank check turns into null, the
            // same as a stored blank value.
            String value = ContextStore.getString(context, storeName, key, "");
            if (StringUtil.isBlank(value)) {
                return null;
            }
            // A value that fails to decrypt ends in the catch and returns null.
            return CryptoUtil.decrypt(CryptoUtil.getKey(), value);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 将加密后的值合并进系统属性中的配置并写回该系统属性，然后删除外部存储中的配置文件
     */
    public static void a(String storeName, String key, String value) {
        // The read, merge and write of the JSON must not interleave. Otherwise two writers could
        // both read the old JSON, and the later write would drop the key added by the other.
        synchronized (a.class) {
            if (StringUtil.isBlank(storeName) || StringUtil.isBlank(key)) {
                return;
            }
            try {
                // The current JSON is read first so that keys written earlier under this store
                // survive the merge.
                String originalValue = PropertyUtil.getProperty(storeName);
                JSONObject json = new JSONObject();
                if (StringUtil.isNotBlank(originalValue)) {
                    try {
                        json = new JSONObject(originalValue);
                    } catch (Exception e) {
                        // A property value that is not valid JSON is replaced by an empty object,
                        // and its old content is lost.
                        json = new JSONObject();
                    }

                }
                value = CryptoUtil.encrypt(CryptoUtil.getKey(), value);
                // This adds the key or replaces its old value: a property {"a":"x"} written with
                // key "b" becomes {"a":"x","b":<encrypted>}.
                json.put(key, value);
                try {
                    // A failing setProperty, such as a SecurityException, must not stop the file
                    // deletion below.
                    System.setProperty(storeName, json.toString());
                } catch (Throwable e) {}
                if (StorageUtil.isExternalStorageAvailable()) {
                    // The path is relative to the external storage root, giving
                    // <root>/.SystemConfig/<storeName>. It is deleted only if it is a regular
                    // file, so a directory there is left alone.
                    String path = ".SystemConfig" + File.separator + storeName;
                    try {
                        if (StorageUtil.isExternalStorageAvailable()) {
                            File f = new File(Environment.getExternalStorageDirectory(), path);
                            if (f.exists() && f.isFile()) {
                                f.delete();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Throwable e) {
                return;
            }
        }
    }

    /**
     * 从系统属性中的配置读取并解密
     */
    public static String a(String storeName, String key) {
        synchronized (a.class) {
            if (StringUtil.isBlank(storeName) || StringUtil.isBlank(key)) {
                return null;
            }
            try {
                String value = PropertyUtil.getProperty(storeName);
                if (!StringUtil.isBlank(value)) {
                    JSONObject json = new JSONObject(value);
                    // getString throws when the key is absent, and the catch turns that into null.
                    value = json.getString(key);
                    if (StringUtil.isBlank(value)) {
                        return null;
                    }
                    return CryptoUtil.decrypt(CryptoUtil.getKey(), value);
                }
            } catch (Throwable e) {
                return null;
            }
        }
        // A blank or missing property falls through to here.
        return null;
    }
}
