// Stand-in for the MSA OAID SDK (outside code that can't be had here): a device that hands out an OAID made once per process.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {
    public static final int SDK_VERSION_CODE = 20230516;

    private static final String OAID = UUID.randomUUID().toString();
    private static boolean certAccepted = false;

    /** Accepts a non-empty certificate; null or empty is rejected. */
    public static boolean InitCert(Context context, String cert) {
        certAccepted = cert != null && !cert.isEmpty();
        return certAccepted;
    }

    /** This device answers at once, so no timeout applies. */
    public static void setGlobalTimeout(long timeout) {
    }

    /** Answers synchronously: 1008610 after onSupport, 1008616 without an accepted certificate. */
    public static int InitSdk(Context context, boolean isLogOn, boolean isGetOaid, boolean isGetOtherId,
                              boolean isGetter, IIdentifierListener listener) {
        if (!certAccepted) {
            return 1008616;
        }
        String vaid = isGetOtherId ? uuidOf("vaid" + OAID) : "";
        String aaid = isGetOtherId ? uuidOf(context.getPackageName() + OAID) : "";
        listener.onSupport(new IdSupplierImpl(true, isGetOaid ? OAID : "", vaid, aaid));
        return 1008610;
    }

    private static String uuidOf(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
