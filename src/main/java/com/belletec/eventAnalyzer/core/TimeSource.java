package com.belletec.eventAnalyzer.core;

import java.util.Date;

/**
 * Gives the time at a moment of SystemClock.elapsedRealtime(), in milliseconds.
 */
public interface TimeSource {
    Date getDate(long elapsedRealtime);
}
