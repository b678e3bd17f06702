/*
 * A single default-network callback keeps one flag. It is set from the active network at init,
 * then becomes true on onAvailable and false on onLost.
 */
package com.nj.baijiayun.basic.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

/**
 * Follows the default network, so that the app knows whether it is online without asking the
 * system each time.
 */
public class NetworkStateManager extends ConnectivityManager.NetworkCallback {
    private static final NetworkStateManager INSTANCE = new NetworkStateManager();
    /**
     * Volatile because the system delivers the callbacks on its own thread, while readers may be
     * on any other thread; false before init.
     */
    private volatile boolean connected;

    public static NetworkStateManager getInstance() {
        return INSTANCE;
    }

    /**
     * Call once: each call registers this same callback object again.
     */
    public void init(Context context) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        connected = manager.getActiveNetwork() != null;
        manager.registerDefaultNetworkCallback(this);
    }

    public boolean isConnected() {
        return connected;
    }

    @Override
    public void onAvailable(Network network) {
        connected = true;
    }

    @Override
    public void onLost(Network network) {
        connected = false;
    }
}
