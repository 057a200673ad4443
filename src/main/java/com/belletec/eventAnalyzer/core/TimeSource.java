package com.belletec.eventAnalyzer.core;

import java.util.Date;

/**
 * SntpClock treats defaultValue as elapsedRealtime milliseconds.
 */
public interface TimeSource {
    Date getDate(long defaultValue);
}
