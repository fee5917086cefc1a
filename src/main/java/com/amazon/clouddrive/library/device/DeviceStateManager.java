package com.amazon.clouddrive.library.device;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.amazon.clouddrive.library.device.receivers.NetworkStateReceiverProxy;

/**
 * Watches the device state that uploads depend on: it registers the network receiver for
 * connectivity changes.
 */
public class DeviceStateManager {
    private final NetworkStateReceiverProxy mNetworkManager = new NetworkStateReceiverProxy();

    public DeviceStateManager(final Context context) {
        context.getApplicationContext().registerReceiver(mNetworkManager,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public NetworkStateReceiverProxy getNetworkManager() {
        return mNetworkManager;
    }
}
