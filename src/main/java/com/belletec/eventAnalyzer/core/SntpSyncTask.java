/*
 * Runs on the SntpClock thread. It tries each server in order with a 3 s timeout. On the first
 * success it stores the corrected time and the matching elapsedRealtime on the clock, then stops;
 * if every server fails, the clock is left unsynced.
 */
package com.belletec.eventAnalyzer.core;

import android.os.SystemClock;

import com.belletec.eventAnalyzer.util.DebugLog;

class SntpSyncTask implements Runnable {
    final SntpClock clock;
    final SntpRequester sntpClient;

    SntpSyncTask(SntpClock clock) {
        this.clock = clock;
        this.sntpClient = new SntpRequester();
    }

    public void run() {
        for (String server: clock.servers) {
            if (sntpClient.requestOffset(server, 3000)) {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.info("offset from " + server + " is: " + sntpClient.getOffset());
                }
                // timeAtSync is written before elapsedAtSync, because getDate treats a nonzero
                // elapsedAtSync as the sign of a finished sync.
                clock.timeAtSync = System.currentTimeMillis() + sntpClient.getOffset();
                clock.elapsedAtSync = SystemClock.elapsedRealtime();
                break;
            }
        }
    }
}
