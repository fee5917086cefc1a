package com.amazon.alexamediaplayer.spotify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.SparseArray;

import com.amazon.alexamediaplayer.util.AMPLogger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Monitors changes in the Android network connectivity for the purpose of updating the Spotify Connection Type
 */
public class SpotifyNetworkMonitor extends BroadcastReceiver {
    /**
     * Network type used when there is no connected or connecting network.
     */
    private static final int TYPE_NONE = -1;

    private static final String TAG = AMPLogger.tagForClass(SpotifyNetworkMonitor.class);
    // A safe fallback in-case connection type cannot be determined
    private static final ConnectionType FALLBACK_CONNECTION_TYPE = ConnectionType.MOBILE;

    /**
     * Any network type not listed here maps to FALLBACK_CONNECTION_TYPE.
     */
    private static final SparseArray<ConnectionType> sConnectionTypeMap = new SparseArray<>(4);

    private final SpotifyCommander mCommander;
    private final Context mContext;
    private final ConnectivityManager mConnectivityManager;
    private final AtomicBoolean isInitialized = new AtomicBoolean(false);

    public SpotifyNetworkMonitor(Context context, ConnectivityManager connectivityManager, SpotifyCommander commander) {
        mCommander = commander;
        mContext = context;
        mConnectivityManager = connectivityManager;
    }

    static {
        sConnectionTypeMap.put(TYPE_NONE, ConnectionType.NONE);
        sConnectionTypeMap.put(ConnectivityManager.TYPE_ETHERNET, ConnectionType.WIRED);
        sConnectionTypeMap.put(ConnectivityManager.TYPE_WIFI, ConnectionType.WIRELESS);
        sConnectionTypeMap.put(ConnectivityManager.TYPE_MOBILE, ConnectionType.MOBILE);
    }

    void initialize() {
        // The lock and getAndSet register the receiver at most once per initialize/shutDown pair.
        // The current type is pushed right away, without waiting for a change broadcast.
        synchronized (isInitialized) {
            if (!isInitialized.getAndSet(true)) {
                mContext.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                setConnectivity(determineConnectionType(mConnectivityManager.getActiveNetworkInfo()));
            }
        }
    }

    void shutDown() {
        synchronized (isInitialized) {
            // Only unregisters if registered, because unregisterReceiver throws for a receiver
            // that is not registered.
            if (isInitialized.getAndSet(false)) {
                mContext.unregisterReceiver(this);
            }
        }
    }

    /**
     * Maps a ConnectivityManager network type to a Spotify Connection type.
     * <p>
     * If the information required to determine the Spotify connection type is unavailable or undeterminable, FALLBACK_CONNECTION_TYPE is returned.
     */
    ConnectionType determineConnectionType(NetworkInfo networkInfo) {
        final int networkType;
        // A null or disconnected network maps to NONE, not the fallback. Only unknown connected
        // types, such as Bluetooth, map to MOBILE.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            networkType = networkInfo.getType();
        } else {
            networkType = TYPE_NONE;
        }
        final ConnectionType connectionType = sConnectionTypeMap.get(networkType, FALLBACK_CONNECTION_TYPE);
        Log.d(TAG, String.format("Determined Spotify Connection type for type [%d] to [%s]", networkType, connectionType));
        return connectionType;
    }

    /**
     * Sets the Spotify Connection Type
     *
     * @param connectionType The connection Type
     */
    void setConnectivity(ConnectionType connectionType) {
        // The error is logged and not rethrown, so a failed update does not escape the broadcast
        // receiver.
        try {
            Log.i(TAG, "Setting Spotify Connection Type: " + connectionType);
            mCommander.setConnectivity(connectionType);
        } catch (SpotifyException e) {
            Log.e(TAG, "Error setting spotify connection type", e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Received Connectivity Changed intent");
        // The active network is read again instead of using the intent extras.
        setConnectivity(determineConnectionType(mConnectivityManager.getActiveNetworkInfo()));
    }
}
