/*
 * Accepts only whole names of the form cpu plus digits, such as cpu0 or cpu12, but not cpufreq.
 */
package com.belletec.eventAnalyzer.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

final class CpuDirFilter
        implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {

        return Pattern.matches("cpu[0-9]+", name);
    }
}
