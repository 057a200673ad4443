/*
 * Broadcast receiver that writes a freshly read network label into a field of the monitor it was
 * built with.
 */
package com.belletec.eventAnalyzer.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belletec.eventAnalyzer.common.NetworkTypeUtils;

/**
 * Keeps monitor.state at the current network type on each connectivity broadcast.
 */
final class ConnectivityReceiver extends BroadcastReceiver {

    private final ConnectivityMonitor monitor;

    ConnectivityReceiver(ConnectivityMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The label is read again from the system, not taken from the intent, so it shows the
        // state at the moment of delivery.
        monitor.state = NetworkTypeUtils.getNetworkType(context);
    }
}
