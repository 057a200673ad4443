/*
 * Turns the active connection into a short label for event data. It checks the transport first
 * (Wi-Fi, mobile or other) and only for mobile looks at the radio subtype, grouped by generation.
 * Every failure, such as a missing service or a missing network-state permission, ends in UNKNOWN
 * rather than an exception, so callers can store the result as it is.
 */
package com.belletec.eventAnalyzer.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.belletec.eventAnalyzer.util.DebugLog;

public final class NetworkTypeUtils {

    /**
     * The active network as text: WIFI, 2G, 3G, 4G, 5G, NONE when nothing is connected, UNKNOWN
     * for any other kind or when it can't be read.
     */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A network that exists but is still connecting counts as NONE, not as its type.
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            // Ethernet, Bluetooth, VPN and any other non-mobile transport end here.
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return "UNKNOWN";
            }
            // The subtype only means something for mobile networks, which is why the transport
            // checks come first. For example, NETWORK_TYPE_HSPAP gives 3G and NETWORK_TYPE_LTE
            // gives 4G.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                // IWLAN, cellular service carried over Wi-Fi, is grouped with LTE as 4G.
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return "4G";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5G";
                // Subtypes not listed above, NETWORK_TYPE_UNKNOWN among them, give UNKNOWN.
                default:
                    return "UNKNOWN";
            }
        } catch (Exception e) {
            DebugLog.error("getNetworkType error: " + e.getMessage());
            return "UNKNOWN";
        }
    }
}
