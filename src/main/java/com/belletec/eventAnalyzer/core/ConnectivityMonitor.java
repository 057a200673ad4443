/*
 * Registers a ConnectivityReceiver for connectivity-change broadcasts on the given context while
 * the monitor is being built. A null context, or an exception from registerReceiver, leaves
 * registered false, and the exception case is logged. connected starts as true and state starts as
 * "INIT".
 */
package com.belletec.eventAnalyzer.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.belletec.eventAnalyzer.util.DebugLog;

public final class ConnectivityMonitor {

    Context context;

    private boolean registered = false;

    private volatile boolean connected = true;

    public String state = "INIT";

    public ConnectivityMonitor(Context context) {
        this.context = context;
        // With no context, nothing is registered and the receiver is never used.
        if (context == null) {
            return;
        }
        if (registered){
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            this.context.registerReceiver(receiver, intentFilter);
            registered = true;
        } catch (Exception e) {
            DebugLog.error("ReceiverMsg. registerReceiver error");
        }
    }

    /**
     * Field initializers run before the constructor body, so receiver already exists when
     * registerReceiver is called. The receiver is given this monitor.
     */
    private BroadcastReceiver receiver = new ConnectivityReceiver(this);

}
