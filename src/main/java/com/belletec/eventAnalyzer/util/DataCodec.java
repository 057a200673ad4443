/*
 * A pair of inverse methods: encode gives single-line Base64 of the text's UTF-8 bytes and decode
 * reverses it, so decode(encode(s)) equals s.
 */
package com.belletec.eventAnalyzer.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encoding of the event data kept in eventData.data: Base64 of the UTF-8 text.
 */
public final class DataCodec {

    public static String encode(String data) {
        // NO_WRAP keeps the output on one line, with no newline every 76 characters.
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String data) {
        return new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
