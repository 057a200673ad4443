/*
 * Cuts text to a byte budget in UTF-8 without leaving a broken multi-byte sequence at the end.
 */
package com.belletec.eventAnalyzer.util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class ByteUtils {

    /**
     * UTF-8 bytes of the longest prefix of text that fits in max bytes without cutting a
     * character in two; null on failure.
     */
    public static byte[] truncateToBytes(String text, int max) {
        // A null text throws inside the try and so yields null.
        try {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            if (bytes.length <= max) {
                return bytes;
            }
            // bytes[max] is the first byte to be dropped; if it is a continuation byte, its
            // character began earlier and goes too. Example: "aé" is 61 C3 A9; with max 2,
            // bytes[2] is A9, end steps back to 1, and only "a" is kept.
            int end = max;
            // Step back over continuation bytes (10xxxxxx) to the start of the cut character.
            while (end > 0 && (bytes[end] & 0xC0) == 0x80) {
                end--;
            }
            return Arrays.copyOf(bytes, end);
        } catch (Exception e) {
            DebugLog.error("truncateToBytes error: " + e.getMessage());
            return null;
        }
    }
}
