/*
 * Wraps one OAID lookup. The static setters choose the certificate; requestOaid hands it to the
 * SDK and starts the query with this object as listener; the answer arrives later in onSupport.
 * Both that path and the immediate failure path in fetch go through answer, whose answered flag
 * lets the callback run only once. Because the flag is never reset, each instance serves one
 * lookup.
 */
package com.belletec.eventAnalyzer.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Asks the MSA SDK for the OAID and hands it to a DeviceIdCallback.
 */
public final class OaidHelper implements IIdentifierListener {

    /**
     * Shared by all instances; it should be set before any request reads it in loadCert.
     */
    private static String cerInfo = null;

    private static String cerAssetName = null;

    private final DeviceUtils.DeviceIdCallback callback;

    /**
     * Set by the first answer and never cleared.
     */
    private boolean answered = false;

    public OaidHelper(DeviceUtils.DeviceIdCallback callback) {
        this.callback = callback;
    }

    /** Loads the MSA SDK's native library; where it can't be loaded the failure is only logged. */
    public static void init() {
        try {
            // Catching Throwable also covers UnsatisfiedLinkError, which is not an Exception.
            System.loadLibrary("msaoaidsec");
        } catch (Throwable e) {
            DebugLog.info("load msaoaidsec failed: " + e);
        }
    }

    /** Name of the asset that holds the certificate; the default is "packageName.cert.pem". */
    public static void setCerAssetName(String assetName) {
        cerAssetName = assetName;
    }

    /** The certificate itself, Base64 encoded; it takes precedence over the asset. */
    public static void setCerInfo(String base64CerInfo) {
        cerInfo = base64CerInfo;
    }

    private static String loadCert(Context context) {
        try {
            if (!TextUtils.isEmpty(cerInfo)) {
                // The SDK takes the certificate as text, so the decoded bytes are turned into a
                // UTF-8 string.
                return new String(Base64.decode(cerInfo, Base64.DEFAULT), StandardCharsets.UTF_8);
            }
            // For package a.b, the asset looked up is a.b.cert.pem.
            String name = TextUtils.isEmpty(cerAssetName) ? context.getPackageName() + ".cert.pem" : cerAssetName;
            try (InputStream in = context.getAssets().open(name)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                // Copies the whole asset in 1 KB chunks until read returns -1 at end of stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            DebugLog.warn("oaid cert not loaded: " + e);
            return "";
        }
    }

    /**
     * Asks the SDK for the OAID, which then reaches the callback through onSupport. Returns
     * false when the SDK will not answer (no certificate accepted, device not supported, error).
     */
    public boolean requestOaid(Context context) {
        // Stays 0 when an exception is thrown before InitSdk returns, which leads to the false
        // branch below.
        int code = 0;
        try {
            // A rejected certificate is only logged; the request goes on, and the code from
            // InitSdk decides the outcome.
            if (!MdidSdkHelper.InitCert(context, loadCert(context))) {
                DebugLog.warn("oaid cert init failed");
            }
            // Caps how long the SDK may take to produce the id.
            MdidSdkHelper.setGlobalTimeout(5000);
            // Passing this object as listener is what routes the result to onSupport; the SDK's
            // logging follows the DebugLog debug flag.
            code = MdidSdkHelper.InitSdk(context, DebugLog.isDebugEnabled(), true, false, false, this);
        } catch (Throwable e) {
            DebugLog.error("oaid request error: " + e);
        }
        // 1008610: answered at once, 1008614: answers later; any other code gives no onSupport.
        if (code == 1008610 || code == 1008614) {
            return true;
        }
        DebugLog.warn("oaid not available, code: " + code);
        return false;
    }

    /**
     * Like requestOaid, but the callback always hears back once: with "" when no OAID comes.
     */
    public void fetch(Context context) {
        if (!requestOaid(context)) {
            // A request the SDK won't answer gets its empty reply here, so a caller waiting on the
            // callback is never left without one.
            answer("");
        }
    }

    @Override
    public void onSupport(IdSupplier idSupplier) {
        // A missing supplier and a null OAID both end up as the empty string.
        answer(idSupplier == null ? "" : idSupplier.getOAID());
    }

    /**
     * Synchronized so that two answers from different threads can't both pass the flag check; the
     * later one is dropped.
     */
    private synchronized void answer(String oaid) {
        if (answered) {
            return;
        }
        answered = true;
        callback.onDeviceId(oaid == null ? "" : oaid);
    }
}
