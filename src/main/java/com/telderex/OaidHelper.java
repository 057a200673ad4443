/*
 * Loads a native library, initialises an identifier SDK with a certificate from the app's assets,
 * and collects the device identifiers into static fields through the onSupport callback. The
 * constructor runs loadLibrary, which sets isArchSupport, and onSupport copies identifiers only
 * when that flag is true. getDeviceIds initialises the certificate once per instance, sets a
 * global timeout, and calls InitSdk with this object as listener. For the failure codes it calls
 * onSupport itself with a new IdSupplierImpl, so the listener still hears back. The results and
 * timestamps are static, so they are shared by all instances and the last write wins.
 */
package com.telderex;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class OaidHelper implements IIdentifierListener {
    public static final int HELPER_VERSION_CODE = 20230516; // SDK version
    public static final String TAG = "OaidHelper";
    public static final String ASSET_FILE_NAME_CERT = "com.telderex.watergun.cert.pem"; // Asset file name of certificate.

    public static boolean isSupported = false; // Device if support.

    public static boolean isLimited = false;    // Limit tracking.

    public static String oaid = null;   // OAID
    public static String vaid = null;   // VAID
    public static String aaid = null;   // AAID

    /**
     * startTimeNanos is set only while the certificate is not yet initialised, so later calls
     * measure from the first attempt.
     */
    public static long startTimeNanos = 0; // Request start timestamp
    public static long endTimeNanos = 0;   // Request end timestamp

    /**
     * Per instance: after InitCert succeeds, later calls skip loading the certificate and keep the
     * old startTimeNanos.
     */
    private boolean isCertInit = false; // Certificate init or not.
    private boolean isArchSupport = false; // SO file support according to Arch like x86.
    public boolean isSDKLogOn = false;   // SDK log on.

    public OaidHelper() {
        // The version check is disabled.
        if (false && MdidSdkHelper.SDK_VERSION_CODE != HELPER_VERSION_CODE) {
            Log.w(TAG, "SDK version not match.");
        }
        // This must run in the constructor, before any callback, because onSupport reads
        // isArchSupport.
        String loadLibraryMessage = loadLibrary("msaoaidsec");
        Log.w(TAG, loadLibraryMessage);
    }

    /**
     * A null data or key throws a NullPointerException here and does not return an empty string.
     */
    public static String aesEncrypt(String data, String key) throws UnsupportedEncodingException {
        // The key's UTF-8 bytes must be 16, 24 or 32 long. Any other length makes init throw, and
        // the result is then an empty string.
        byte[] encrypted = aes(data.getBytes("UTF-8"), key.getBytes("UTF-8"), Cipher.ENCRYPT_MODE);
        // DEFAULT breaks output into lines of 76 characters. Removing "\n" gives a single line.
        return Base64.encodeToString(encrypted, Base64.DEFAULT).replaceAll("\n", "");
    }

    public static byte[] aes(byte[] data, byte[] key, int mode) throws UnsupportedEncodingException {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
            // The transformation names only the algorithm, so the mode and padding are the
            // provider's defaults.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(mode, secretKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            // Any failure gives an empty array instead of an exception, so callers cannot tell it
            // apart from empty output.
            return "".getBytes("UTF-8");
        }
    }

    public static String loadPemFromAssetFile(Context context, String certName) {
        try {
            InputStream in = context.getAssets().open(certName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators, so each line is rejoined with '\n': CRLF input
                // comes out as LF, with a trailing newline.
                builder.append(line).append('\n');
            }
            reader.close();
            return builder.toString();
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
            // On a read failure the empty string is still passed to InitCert.
            return "";
        }
    }

    /**
     * @param context 用于获取OAID等策略
     */
    public void getDeviceIds(Context context) {
        // All three switches are enabled. endTimeNanos is stamped here, but a later asynchronous
        // onSupport will overwrite it.
        getDeviceIds(context, true, true, true);
        endTimeNanos = System.nanoTime();
    }

    /**
     * @param context            用于获取OAID等策略
     * @param isGetOaidEnable    传给 MdidSdkHelper.InitSdk 的开关
     * @param isGetOtherIdEnable 同上
     * @param isGetterEnable     同上
     */
    public void getDeviceIds(Context context, boolean isGetOaidEnable, boolean isGetOtherIdEnable, boolean isGetterEnable) {
        if (!isCertInit) {
            try {
                startTimeNanos = System.nanoTime();
                isCertInit = MdidSdkHelper.InitCert(context, loadPemFromAssetFile(context, ASSET_FILE_NAME_CERT));
            } catch (Error error) {
                // Only Error subclasses are caught. An Exception thrown by InitCert goes up to the
                // caller.
                Log.w(TAG, error);
            }
            if (!isCertInit) {
                Log.w(TAG, "getDeviceIds: cert init failed");
            }
        }
        // If InitSdk throws an Error, errCode stays 0, which takes the default branch: it is
        // logged as unknown and there is no callback.
        int errCode = 0;
        try {
            MdidSdkHelper.setGlobalTimeout(5000);
        } catch (Error error) {
            Log.w(TAG, error);
        }
        try {
            errCode = MdidSdkHelper.InitSdk(context, isSDKLogOn, isGetOaidEnable, isGetOtherIdEnable, isGetterEnable, this);
        } catch (Error error) {
            Log.w(TAG, error);
        } finally {
            Log.d(TAG, "Time Consume:" + (System.nanoTime() - startTimeNanos));
        }
        String errMsg;
        // The five failure codes break out of the switch to notify the listener. The other
        // branches return.
        switch (errCode) {
            case 1008611: {
                errMsg = "manufacturer not supported";
                break;
            }
            case 1008612: {
                errMsg = "device not supported";
                break;
            }
            case 1008613: {
                errMsg = "failed to load config file";
                break;
            }
            case 1008615: {
                errMsg = "sdk call error";
                break;
            }
            case 1008616: {
                errMsg = "cert not init or check not pass";
                break;
            }
            // Those case result will not callback onSupport method.
            case 1008610: {
                Log.i(TAG, "result ok (sync)");
                return;
            }
            case 1008614: {
                Log.i(TAG, "result delay (async)");
                return;
            }
            default: {
                Log.w(TAG, "getDeviceIds: unknown code: " + errCode);
                return;
            }
        }
        Log.w(TAG, errMsg);
        onSupport(new IdSupplierImpl());
    }

    public long getTimeConsume() {
        // Before any end stamp this is negative: startTimeNanos=5000 with endTimeNanos=0 gives
        // -5000.
        return endTimeNanos - startTimeNanos;
    }

    /**
     * @return true if the device arch is supported, false if it is x86.
     */
    public boolean isArchSupport() {
        return isArchSupport;
    }

    /**
     * Loads the given shared library unless the device ABI is x86.
     */
    public String loadLibrary(String soName) {
        try {
            // android.os.SystemProperties is reached by reflection to read ro.product.cpu.abi,
            // with "" as the default.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            String arch = (String) systemProperties.getMethod("get", String.class, String.class).invoke(systemProperties, "ro.product.cpu.abi", "");
            // contains("x86") matches both x86 and x86_64.
            if (arch.contains("x86")) {
                isArchSupport = false;
            } else {
                isArchSupport = true;
                System.loadLibrary(soName);
            }
        } catch (Throwable throwable) {
        }
        if (!isArchSupport) {
            return "Arch: x86\n";
        }
        return "Arch: Not x86";
    }

    @Override
    public void onSupport(IdSupplier idSupplier) {
        if (idSupplier == null) {
            Log.w(TAG, "onSupport: supplier is null");
            return;
        }
        if (appIdsUpdater == null) {
            Log.w(TAG, "onSupport: callbackListener is null");
            return;
        }
        // On an unsupported arch, all results are cleared whatever the supplier reports.
        if (isArchSupport) {
            isSupported = idSupplier.isSupported();
            isLimited = idSupplier.isLimited();
            oaid = idSupplier.getOAID();
            vaid = idSupplier.getVAID();
            aaid = idSupplier.getAAID();
        } else {
            isSupported = false;
            isLimited = false;
            aaid = vaid = oaid = null;
        }
        String msg = "support: " + (isSupported ? "true" : "false")
                + "\nlimit: " + (isLimited ? "true" : "false")
                + "\nIs arch Support: " + (isArchSupport ? "true" : "false")
                + "\nOAID: " + oaid
                + "\nVAID: " + vaid
                + "\nAAID: " + aaid + "\n";
        appIdsUpdater.onIdsValid(msg);
        // The end time is stamped after the listener returns, so getTimeConsume includes the
        // listener's work.
        endTimeNanos = System.nanoTime();
    }

    /**
     * Field initialisers run before the constructor body, so the updater exists before any
     * callback.
     */
    private AppIdsUpdater appIdsUpdater = new AppIdsUpdater();

    /**
     * An inner, non-static class, so each instance is bound to its OaidHelper. onIdsValid only
     * logs the message at debug level.
     */
    public class AppIdsUpdater {

        void onIdsValid(String msg) {
            Log.d(TAG, "onSupport: ids: \n" + msg);
        }
    }
}
