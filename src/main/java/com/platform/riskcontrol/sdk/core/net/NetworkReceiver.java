/*
 * Keeps a cached connected flag. start samples it once, and each broadcast delivered to onReceive
 * samples it again. onReceive is only called once the receiver is registered for broadcasts.
 * isConnected always asks the ConnectivityManager afresh rather than reading the flag.
 */
package com.platform.riskcontrol.sdk.core.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import risk.control.sdk.core.internal.util.RiskLogger;

/** Follows the network state, which the risk SDK's reports carry. */
public class NetworkReceiver extends BroadcastReceiver {
    private final Context context;
    /**
     * The flag is volatile because onReceive writes it on the receiving thread while other threads
     * may read it.
     */
    private volatile boolean connected;

    public NetworkReceiver(Context context) {
        this.context = context;
    }

    public void start() {
        connected = isConnected();
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast's extras are ignored; the current active network decides the flag.
        connected = isConnected();
        RiskLogger.debug("NetworkReceiver", "network connected: " + connected);
    }
}
