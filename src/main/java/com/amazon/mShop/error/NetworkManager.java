/*
 * Reads the active network from the system's ConnectivityManager into a Network value. The
 * hasNetwork overloads reduce that value to whether it is connected, and the one without arguments
 * uses the app context from the context service.
 */
package com.amazon.mShop.error;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amazon.core.services.context.ContextService;
import com.amazon.platform.service.ShopKitProvider;

/**
 * Reads the device's current network for error reports.
 */
public final class NetworkManager {

    private static final NetworkManager INSTANCE = new NetworkManager();

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public Network getCurrentNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager, no active network, or a network not yet connected each give the NONE,
        // unconnected result.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return new Network(Network.NONE, false);
        }
        // getTypeName gives names such as "WIFI" or "MOBILE".
        return new Network(info.getTypeName(), true);
    }

    /**
     * Whether the device has a connected network, read through the app's context.
     */
    public boolean hasNetwork() {
        return hasNetwork(ShopKitProvider.getService(ContextService.class).getAppContext());
    }

    public boolean hasNetwork(Context context) {
        return getCurrentNetwork(context).isConnected();
    }
}
