/*
 * Checks OaidHelper's id lookup, its AES helper and its certificate loader, using contexts whose
 * assets hold either the certificate or nothing. Lookup results land in static fields
 * (isSupported, isLimited, oaid, vaid, aaid) that each call overwrites. So every test reads them
 * right after its own getDeviceIds call.
 */
package com.telderex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class OaidHelperTest {
    private static final String PEM = "-----BEGIN CERTIFICATE-----\nMIIB\n-----END CERTIFICATE-----";

    /** A context whose assets hold only the certificate, or nothing when pem is null. */
    private static Context assets(String pem) throws Exception {
        // The AssetManager starts empty. A temporary zip with the certificate under assets/, the
        // layout an APK uses, is added as an extra asset path.
        AssetManager assets = new AssetManager();
        if (pem != null) {
            File apk = File.createTempFile("cert", ".zip");
            apk.deleteOnExit();
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                zip.putNextEntry(new ZipEntry("assets/" + OaidHelper.ASSET_FILE_NAME_CERT));
                zip.write(pem.getBytes("UTF-8"));
            }
            assets.addAssetPath(apk.getPath());
        }
        // Only getAssets is replaced, so every other call goes to the test application.
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    @Test
    public void getDeviceIdsFillsIdsFromMsaSdk() throws Exception {
        new OaidHelper().getDeviceIds(assets(PEM));
        assertTrue(OaidHelper.isSupported);
        assertFalse(OaidHelper.isLimited);
        // UUID.fromString throws unless each id has UUID form, and that throw is the check here.
        UUID.fromString(OaidHelper.oaid);
        UUID.fromString(OaidHelper.vaid);
        UUID.fromString(OaidHelper.aaid);
    }

    @Test
    public void missingCertReportsUnsupportedAndIsRetried() throws Exception {
        OaidHelper helper = new OaidHelper();
        helper.getDeviceIds(assets(null));
        assertFalse(OaidHelper.isSupported);
        assertEquals("", OaidHelper.oaid);

        // A failed lookup is not remembered: the same helper succeeds once the certificate exists.
        helper.getDeviceIds(assets(PEM));
        assertTrue(OaidHelper.isSupported);
        UUID.fromString(OaidHelper.oaid);
    }

    @Test
    public void x86DropsIds() throws Exception {
        // When the reported ABI is x86, the helper reports no architecture support and leaves the
        // ids null rather than empty.
        ShadowSystemProperties.override("ro.product.cpu.abi", "x86");
        OaidHelper helper = new OaidHelper();
        helper.getDeviceIds(assets(PEM));
        assertFalse(helper.isArchSupport());
        assertFalse(OaidHelper.isSupported);
        assertNull(OaidHelper.oaid);
        assertNull(OaidHelper.aaid);
    }

    @Test
    public void aesEncryptGivesOneBase64LineOrEmptyOnBadKey() throws Exception {
        String key = "0123456789abcdef";
        String data = "device id that is long enough to need more than one Base64 line";
        // The 63-byte text pads to 64 bytes of ciphertext, which is 88 Base64 characters. That is
        // past the 76 at which Android's default Base64 breaks lines, so the absence of a newline
        // shows line wrapping is off.
        String encrypted = OaidHelper.aesEncrypt(data, key);
        assertFalse(encrypted.contains("\n"));
        // Decrypting with the JCE default AES transformation and the same 16-byte key must give
        // back the original bytes.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        assertArrayEquals(data.getBytes("UTF-8"), cipher.doFinal(Base64.decode(encrypted, 0)));

        // A 9-byte key is not a valid AES key length, and for it the helper returns an empty
        // string.
        assertEquals("", OaidHelper.aesEncrypt(data, "short key"));
    }

    @Test
    public void loadPemEndsEachLineWithNewlineOrGivesEmpty() throws Exception {
        // Every line, the last one included, comes back ending in a newline. A missing asset gives
        // an empty string.
        assertEquals(PEM + "\n", OaidHelper.loadPemFromAssetFile(assets(PEM), OaidHelper.ASSET_FILE_NAME_CERT));
        assertEquals("", OaidHelper.loadPemFromAssetFile(assets(null), OaidHelper.ASSET_FILE_NAME_CERT));
    }
}
