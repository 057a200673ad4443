package com.belletec.eventAnalyzer.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Collects and extracts raw device identifiers (IMEI, Android ID, GAID)
 * from platform APIs.
 *
 * IMEI collection is restricted based on the available permissions
 * and OS version:
 * <ul>
 *   <li>Android 10+ (API 29): IMEI/MEID cannot be obtained</li>
 *   <li>Android 6+ (API 23): requires READ_PHONE_STATE</li>
 * </ul>
 */
public final class DeviceIdentifiers {

    /**
     * Retrieves the device IMEI (or MEID as fallback).
     *
     * <p>Returns an empty string if collection is not permitted
     * (Android 10+, missing READ_PHONE_STATE, or an exception or error while reading).
     * </p>
     *
     * @param context application context
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.info("IMEI/MEID not allowed on Android 10+");
            }
            return "";
        }
        if (context == null) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.info("android.permission.READ_PHONE_STATE not granted");
            }
            return "";
        }
        if (context == null) {
            return "";
        }
        try {
            // A SecurityException or a missing telephony service both end in the catch below and
            // yield "".
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getImei();

            // MEID is tried only when the IMEI is null or empty.
            if (TextUtils.isEmpty(imei)) {
                imei = tm.getMeid();
            }
            if (DebugLog.isDebugEnabled()) {
                DebugLog.info("imei: " + imei);
            }
            return imei;
        } catch (Exception e) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.info(e.toString());
            }
            return "";
        } catch (Error e) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.info(e.toString());
            }
            return "";
        }
    }

    /**
     * Retrieves the Android ID, returning an empty string if it is
     * missing or equals a known invalid value.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Never returns null; a missing or rejected id becomes "".
        if (context == null) {
            return "";
        }
        String androidIdString = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidIdString == null || "9774d56d682e549c".equals(androidIdString)) {
            androidIdString = "";
        }
        if (DebugLog.isDebugEnabled()) {
            DebugLog.info("android id : " + androidIdString);
        }
        return androidIdString;
    }

    /**
     * Retrieves the Google Advertising ID (GAID).
     *
     * <p>Returns {@code null} if collection fails or GAID is empty.</p>
     */
    public static String getGaid(Context context) {

        AdvertisingIdClient.Info adInfo;
        try {

            // The advertising-id call blocks on a service connection. On the main thread it
            // throws, which lands here and returns null.
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (Exception e) {
            DebugLog.error(e.toString());
            return null;
        }

        // Unlike the other getters, an absent id yields null rather than "".
        String gaid = adInfo.getId();
        if (!TextUtils.isEmpty(gaid)) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.info("gaid: " + gaid);
            }
            return gaid;
        }
        return null;
    }
}
