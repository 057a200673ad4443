/*
 * Robolectric tests that pin what the static a.a overloads must do. They store and read values per
 * context and store name, read and merge JSON held in system properties, and touch a config file
 * under the .SystemConfig folder on external storage. The tests share real JVM system properties
 * and the shadowed storage, so each test uses its own names.
 */
package com.alipay.apmobilesecuritysdk.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import fanta.CryptoUtil;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("cfg", Context.MODE_PRIVATE);

    @Test
    public void storesEncryptedAndReadsBackDecrypted() {
        a.a(context, "cfg", "k", "v1");
        // The raw stored text must differ from the plain value, and reading through a.a must
        // restore it.
        assertNotEquals("v1", prefs.getString("k", null));
        assertEquals("v1", a.a(context, "cfg", "k"));
        // a value that can't be encrypted leaves the earlier one
        a.a(context, "cfg", "k", null);
        assertEquals("v1", a.a(context, "cfg", "k"));
    }

    @Test
    public void blankNamesNullContextMissingOrUndecryptableGiveNull() {
        a.a(context, "cfg", " ", "v");
        a.a(context, "", "k", "v");
        a.a((Context) null, "cfg", "k", "v");
        // The writes with a blank key, an empty store name and a null context must leave both the
        // cfg store and the empty-named store untouched.
        assertTrue(prefs.getAll().isEmpty());
        assertTrue(context.getSharedPreferences("", Context.MODE_PRIVATE).getAll().isEmpty());
        // These writes go straight to prefs and skip encryption, so the reads meet text that can't
        // be decrypted and an empty value. Both must come back as null, not as an exception.
        prefs.edit().putString("k", "not a cipher text").putString("e", "").commit();
        assertNull(a.a(context, "cfg", "k"));
        assertNull(a.a(context, "cfg", "e"));
        assertNull(a.a(context, "cfg", "missing"));
        assertNull(a.a((Context) null, "cfg", "k"));
        assertNull(a.a(context, " ", "k"));
        assertNull(a.a(context, "cfg", ""));
    }

    @Test
    public void readsFromJsonInSystemProperty() throws Exception {
        System.setProperty("cfg.read", new JSONObject()
                .put("k", CryptoUtil.encrypt(CryptoUtil.getKey(), "v")).put("e", "").toString());
        assertEquals("v", a.a("cfg.read", "k"));
        assertNull(a.a("cfg.read", "missing"));
        assertNull(a.a("cfg.read", "e"));
        assertNull(a.a("", "k"));
        assertNull(a.a("cfg.read", " "));
        System.setProperty("cfg.read", "not json");
        assertNull(a.a("cfg.read", "k"));
        System.clearProperty("cfg.read");
        assertNull(a.a("cfg.read", "k"));
    }

    @Test
    public void writeMergesIntoPropertyAndDeletesOnlyConfigFile() throws Exception {
        File root = new File(Environment.getExternalStorageDirectory(), ".SystemConfig");
        File file = new File(root, "cfg.w");
        File dir = new File(root, "cfg.d");
        assertTrue(dir.mkdirs() && file.createNewFile());
        // With storage removed, writes must still merge into the property but leave the config
        // file in place. Once storage is mounted, a write to cfg.w removes that file, while the
        // directory named cfg.d survives a write of its own.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        System.setProperty("cfg.w", "{}");
        a.a("cfg.w", " ", "v");
        assertEquals("{}", System.getProperty("cfg.w"));
        a.a("cfg.w", "k", "v");
        a.a("cfg.w", "k2", "v2");
        // Two keys written one after the other both read back, so each write merges into the JSON
        // instead of replacing it.
        assertEquals("v v2", a.a("cfg.w", "k") + " " + a.a("cfg.w", "k2"));
        assertTrue(file.exists());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        a.a("cfg.w", "k", "v");
        assertFalse(file.exists());
        a.a("cfg.d", "k", "v");
        assertTrue(dir.isDirectory());
    }
}
