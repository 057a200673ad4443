/*
 * Reads device facts from platform services and sysfs: CPU count and peak frequency, screen size,
 * total memory, carrier, device name, and a persistent device id. Several readers catch errors and
 * return a fixed fallback such as 0, 1, null or (0, 0). The device id comes from PrefStore when
 * one is saved. Otherwise resolveDeviceId tries IMEI, Android ID and advertising id in turn, then
 * OaidHelper, and DeviceIdSaver encodes and stores the id before handing it on.
 */
package com.belletec.eventAnalyzer.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.belletec.eventAnalyzer.collect.cpuinfo.CpuInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.UUID;

public final class DeviceUtils {

    /**
     * fetchDeviceId calls this directly when an id is already stored, and otherwise through
     * DeviceIdSaver.
     */
    public interface DeviceIdCallback {
        void onDeviceId(String deviceId);
    }

    // ===================== CPU =====================

    public static String getCpuName() {
        return CpuInfo.getCpuName();
    }
    // ===================== UUID=====================

    public static String randomUuid() {
        // Returns a new random version-4 UUID on each call; DeviceIdSaver uses it when no source
        // gives an id.
        return UUID.randomUUID().toString();
    }

    // ===================== DeviceName =====================

    public static String getDeviceName(Context context) {

        String deviceName = null;

        try {

            // Reads the user-set device name from global settings; the result stays null when the
            // setting is absent or the read throws.
            deviceName =
                    Settings.Global.getString(
                            context.getContentResolver(),
                            "device_name"
                    );

            // A name that only repeats Build.MODEL is blanked to "", unless the model is
            // "unknown". For example, model and name both X1 gives "", so callers can get null, ""
            // or a distinct name.
            if (!TextUtils.isEmpty(deviceName)
                    && !Build.MODEL.equals("unknown")
                    && deviceName.equals(Build.MODEL)) {

                deviceName = "";
            }

        } catch (Exception e) {

            if (DebugLog.isDebugEnabled()) {
                DebugLog.info(e.toString());
            }
        }

        return deviceName;
    }

    public static void fetchDeviceId(Context context, DeviceIdCallback callback) {

        // 先读取已保存的DeviceId，没有则重新获取并保存
        PrefStore storage = new PrefStore(context);


        // A stored value was already encoded by DeviceIdSaver, so callers get the same form
        // whether the id is cached or freshly resolved.
        String deviceId = storage.getString("device_id", null);

        if (TextUtils.isEmpty(deviceId)) {
            resolveDeviceId(context, new DeviceIdSaver(storage, callback));
        } else {
            callback.onDeviceId(deviceId);
        }

    }

    // ===================== CPU Count =====================

    @SuppressLint("ObsoleteSdkInt")
    public static int getCpuCount() {

        // From API 17 the runtime processor count is used; older versions count cpuN directories
        // under sysfs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            return Runtime
                    .getRuntime()
                    .availableProcessors();

        } else {

            try {

                File dir = new File(
                        "/sys/devices/system/cpu/"
                );

                File[] matched =
                        dir.listFiles(
                                new CpuDirFilter()
                        );

                // A null listing of an unreadable directory counts as one CPU.
                return matched != null
                        ? matched.length
                        : 1;

            } catch (Exception e) {

                DebugLog.info(e.toString());

                return 1;
            }
        }
    }

    // ===================== Display =====================

    public static DisplaySize getDisplaySize(Context context) {

        DisplayMetrics metrics = new DisplayMetrics();

        try {

            WindowManager wm =
                    (WindowManager)
                            context.getSystemService(
                                    Context.WINDOW_SERVICE
                            );

            if (wm == null) {

                // (0, 0) marks both a missing WindowManager and a failed read.
                return new DisplaySize(0, 0);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                // getRealMetrics gives the full panel size including system bars; getMetrics on
                // older versions can leave those areas out.
                wm.getDefaultDisplay().getRealMetrics(metrics);

            } else {

                wm.getDefaultDisplay().getMetrics(metrics);
            }

        } catch (Exception e) {

            DebugLog.error("getDisplayMetrics error" + e.getMessage());

            return new DisplaySize(0, 0);
        }

        return new DisplaySize(
                metrics.widthPixels,
                metrics.heightPixels
        );
    }

    // ===================== Max CPU Freq =====================

    public static double getMaxCpuFreq() {

        try {

            File cpuDir = new File(
                    "/sys/devices/system/cpu/"
            );

            File[] cpus = cpuDir.listFiles(
                    new CpuDirFilter()
            );

            // An unreadable cpu directory listing gives 0.
            if (cpus == null) {

                return 0;
            }

            float max = 0.0f;

            for (File cpu : cpus) {

                String path =
                        cpu.getAbsolutePath()
                                + "/cpufreq/cpuinfo_max_freq";

                // readFloatFromFile gives 0 for a missing or unreadable file, so such cores never
                // raise the maximum.
                float now =
                        readFloatFromFile(path);

                if (now > max) {

                    max = now;
                }
            }

            // cpuinfo_max_freq holds kHz. For example, 2841600 / 1000 / 1000 = 2.8416 GHz; times
            // 100 this rounds to 284, and divided by 100 it gives 2.84.
            float rounded =
                    (float)
                            Math.round(
                                    max / 1000f / 1000f * 100
                            )
                            / 100;

            // The two-decimal string uses a dot separator under Locale.CHINA, so
            // Double.parseDouble can read it back; the example yields 2.84.
            return Double.parseDouble(
                    String.format(
                            Locale.CHINA,
                            "%.2f",
                            rounded
                    )
            );

        } catch (Exception e) {

            DebugLog.warn(e.toString());

            return 0;
        }
    }

    // ===================== Read file =====================

    public static float readFloatFromFile(
            String path) {

        RandomAccessFile raf = null;

        try {

            raf = new RandomAccessFile(
                    path,
                    "r"
            );

            // Only the first line is read. On an empty file readLine returns null and trim throws,
            // which, like a malformed number, ends in the 0 below.
            String content =
                    raf.readLine().trim();

            return Float.parseFloat(content);

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            // The file is closed on both paths; a failure to close is only logged.
            if (raf != null) {

                try {

                    raf.close();

                } catch (IOException e) {

                    DebugLog.warn(e.toString());
                }
            }
        }

        return 0;
    }

    // ===================== Memory =====================

    public static float getTotalMemoryGb(
            Context context) {

        // MemoryInfo.totalMem exists from API 16; older versions report 0.
        if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.JELLY_BEAN) {

            ActivityManager am =
                    (ActivityManager)
                            context.getSystemService(
                                    Context.ACTIVITY_SERVICE
                            );

            ActivityManager.
                    MemoryInfo info =
                    new ActivityManager.MemoryInfo();

            am.getMemoryInfo(info);

            // Bytes to GiB, rounded to the nearest whole number: 3.6 GiB gives 4 and 5.4 GiB gives
            // 5.
            return Math.round(
                    info.totalMem
                            / 1024f
                            / 1024f
                            / 1024f
            );
        }

        return 0;
    }

    // ===================== Carrier =====================

    public static String getCarrierName(
            Context context) {

        TelephonyManager tm = (TelephonyManager)
                context.getSystemService(
                        Context.TELEPHONY_SERVICE
                );

        String op =
                tm.getSimOperator();

        String carrierName;

        // An empty operator code gives "unknown".
        if (op.length() > 0) {

            // Known five-digit codes beginning 460 map to fixed display names; any other code
            // falls back to the SIM's own operator name.
            switch (op) {

                case "46000":
                case "46002":
                case "46007":
                case "46008":

                    carrierName =
                            "中国移动";

                    break;

                case "46001":
                case "46006":
                case "46009":
                case "46010":

                    carrierName =
                            "中国联通";

                    break;

                case "46003":
                case "46005":
                case "46011":

                    carrierName =
                            "中国电信";

                    break;

                case "46004":

                    carrierName =
                            "中国卫通";

                    break;

                case "46020":

                    carrierName =
                            "中国铁通";

                    break;

                default:

                    carrierName =
                            tm
                                    .getSimOperatorName();
            }

        } else {

            carrierName =
                    "unknown";
        }

        return carrierName;
    }

    /**
     * Hands the first non-empty id to the callback, trying the sources in order. Only when IMEI,
     * Android ID and advertising id are all empty is OaidHelper given the same callback.
     */
    private static void resolveDeviceId(Context context, DeviceIdCallback callback) {
        // getImei returns "" on Android 10 and later or without READ_PHONE_STATE, so those devices
        // fall through to the Android ID.
        String imei = DeviceIdentifiers.getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            callback.onDeviceId(imei);
            return;
        }

        String androidId = DeviceIdentifiers.getAndroidId(context);
        if (!TextUtils.isEmpty(androidId)) {
            callback.onDeviceId(androidId);
            return;
        }

        String gaid = DeviceIdentifiers.getGaid(context);
        if (!TextUtils.isEmpty(gaid)) {
            callback.onDeviceId(gaid);
            return;
        }

        new OaidHelper(callback).fetch(context);
    }
}
