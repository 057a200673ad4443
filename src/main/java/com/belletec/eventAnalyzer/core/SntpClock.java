package com.belletec.eventAnalyzer.core;

import android.os.SystemClock;

import java.util.Date;

public class SntpClock implements TimeSource {

    String[] servers;
    private final Thread syncThread;
    long elapsedAtSync;
    long offsetMillis;

    public SntpClock(String... servers) {
        this.syncThread = new Thread(new SntpSyncTask(this));
        this.servers = servers;
        this.syncThread.start();
    }

    @Override
    public Date getDate(long defaultValue) {
        try {
            this.syncThread.join(3000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        long currentElapsed = 0L;
        // 0 means no sync happened, so the device wall clock is used instead.
        if (this.elapsedAtSync == 0L) {
            currentElapsed =System.currentTimeMillis() - SystemClock.elapsedRealtime() + defaultValue;
        } else {
            // Example: synced at ticks 10000 with corrected time T, a defaultValue of 15000 gives
            // T + 5000.
            currentElapsed = defaultValue - this.elapsedAtSync + this.offsetMillis;
        }
        return new Date(currentElapsed);
    }
}
