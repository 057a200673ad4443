/*
 * Time source that starts an SntpSyncTask thread when it is built. The thread stores a corrected
 * time together with the elapsedRealtime tick of the sync. getDate projects from that pair to any
 * other tick, and falls back to the device clock when no sync was stored.
 */
package com.belletec.eventAnalyzer.core;

import android.os.SystemClock;

import java.util.Date;

public class SntpClock implements TimeSource {

    String[] servers;
    private final Thread syncThread;
    long elapsedAtSync;
    long timeAtSync;

    public SntpClock(String... servers) {
        // The thread is created before servers is assigned but started after it, so the task sees
        // the servers.
        this.syncThread = new Thread(new SntpSyncTask(this));
        this.servers = servers;
        this.syncThread.start();
    }

    @Override
    public Date getDate(long elapsedRealtime) {
        try {
            // Waits at most 3 s for the sync; once the thread has finished, join returns at once.
            this.syncThread.join(3000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        long time = 0L;
        // Zero means no server answered, or the sync is still running, so the device wall clock is
        // shifted by the tick difference instead.
        if (this.elapsedAtSync == 0L) {
            time =System.currentTimeMillis() - SystemClock.elapsedRealtime() + elapsedRealtime;
        } else {
            // Example: synced at ticks 10000 with corrected time T, an elapsedRealtime of 15000
            // gives T + 5000.
            time = elapsedRealtime - this.elapsedAtSync + this.timeAtSync;
        }
        return new Date(time);
    }
}
