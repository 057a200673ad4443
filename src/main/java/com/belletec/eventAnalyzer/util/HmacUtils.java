package com.belletec.eventAnalyzer.util;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA256 signing utility used for authenticating HTTP collect requests.
 *
 * <p>The {@link Mac} instance is lazily initialized and reused across calls.</p>
 */
public final class HmacUtils {

    /**
     * Shared across calls. Mac is stateful, so synchronized keeps init and doFinal from
     * interleaving between threads.
     */
    private static Mac mac;

    /**
     * Computes an HMAC-SHA256 signature.
     *
     * @param key HMAC secret key
     * @param value input string to sign
     * @return encoded digest, or empty string if key/value is empty or signing fails
     */
    public static synchronized String hmacSha256(String key, String value) {
        // An empty key or value returns "" without signing. A null one throws inside the try and
        // also yields "".
        if ("".equals(key)) {
            return "";
        }
        if ("".equals(value)) {
            return "";
        }
        try {

            if (mac == null) {

                mac = Mac.getInstance("HmacSHA256");
            }

            // 对密钥进行编码
            SecretKeySpec sk = new SecretKeySpec(key.getBytes(), "HmacSHA256");
            // 添加密钥
            mac.init(sk);

            return ByteEncoder.encode(mac.doFinal(value.getBytes()));


        } catch (Exception e) {
            return "";
        }

    }
}
