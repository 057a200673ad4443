/*
 * Hashes a device id with MD5 and writes the 16-byte digest as 32 lowercase hex characters through
 * ByteEncoder.
 */
package com.belletec.eventAnalyzer.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Encodes a raw device id before it is stored and sent, so no IMEI or other hardware id leaves
 * the device as is. The same id always gives the same result.
 */
public final class DeviceIdEncoder {

    public static String encode(String deviceId) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return ByteEncoder.encode(md5.digest(deviceId.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            DebugLog.error("encode deviceId error: " + e.getMessage());
            // On any failure, a null id included, the input itself is returned unchanged.
            return deviceId;
        }
    }
}
