/*
 * Immutable width and height whose accessors ignore orientation.
 */
package com.belletec.eventAnalyzer.util;

/**
 * Size of the display in pixels, as DeviceUtils.getDisplaySize reads it.
 */
public final class DisplaySize {

    private final int width;

    private final int height;

    public DisplaySize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * A 1080x2400 screen gives 1080 here and 2400 from getLongSide, in portrait and in landscape
     * alike.
     */
    public int getShortSide() {
        return Math.min(width, height);
    }

    public int getLongSide() {
        return Math.max(width, height);
    }
}
