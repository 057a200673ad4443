/*
 * Two channels, each tied to a fixed integer code, 0 and 1.
 */
package com.belletec.eventAnalyzer.util;

public enum ChannelType {
    CHANNEL_TYPE_PRJ(0),
    CHANNEL_TYPE_FUNNY_SDK(1);

    public int code;

    ChannelType(int code) {
        this.code = code;
    }
}
