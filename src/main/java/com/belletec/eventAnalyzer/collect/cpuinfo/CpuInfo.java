/*
 * Reads the kernel's CPU description as "key: value" lines and picks one name from it. A read
 * error is only logged, and the name found up to that point is kept.
 */
package com.belletec.eventAnalyzer.collect.cpuinfo;

import com.belletec.eventAnalyzer.util.DebugLog;

import java.io.BufferedReader;
import java.io.FileReader;

public final class CpuInfo {

    /**
     * The CPU name from /proc/cpuinfo: the "Hardware" line, else the first "model name" or
     * "Processor" line; "" when the file can't be read or holds none of them.
     */
    public static String getCpuName() {
        String model = "";
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                // Lines with no colon carry no key and are skipped, for example the blank lines
                // between processor blocks.
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if ("Hardware".equals(key)) {
                    // Hardware wins at once, even when a model name was already seen on an earlier
                    // line.
                    return value;
                }
                // Only the first match is kept, so a file that repeats the block for each core
                // gives the first core's name.
                if (model.isEmpty() && ("model name".equals(key) || "Processor".equals(key))) {
                    model = value;
                }
            }
        } catch (Exception e) {
            DebugLog.warn("read cpuinfo error: " + e.getMessage());
        }
        return model;
    }
}
