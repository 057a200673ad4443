package com.belletec.eventAnalyzer.util;

import java.util.Calendar;
import java.util.Locale;

/**
 * Time-zone utilities for timestamping events with the correct local offset.
 */
public class TimeUtils {

    /**
     * Returns the current time zone offset (including any DST adjustment) in whole hours.
     *
     * @return offset in hours, e.g. 8 for UTC+8, -5 for UTC-5
     */
    public static int getTimeZoneOffsetHours() {

        Calendar cal = Calendar.getInstance(Locale.getDefault());

        int offset = cal.get(Calendar.ZONE_OFFSET)
                + cal.get(Calendar.DST_OFFSET);

        // Integer division truncates toward zero and drops half-hour parts: UTC+5:30 is 19,800,000
        // ms and gives 5.
        return offset / 3600 / 1000;
    }
}
