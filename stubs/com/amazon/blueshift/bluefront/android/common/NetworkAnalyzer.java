/*
 * Stand-in for the speech client library (bluefront), which no registry serves: it records 16 bit
 * PCM from the microphone, finds speech and its end by the audio energy, and reports to a listener.
 */
package com.amazon.blueshift.bluefront.android.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the device is connected to.
 */
public final class NetworkAnalyzer {
    public enum NetworkType {
        WIFI,
        MOBILE,
        OTHER
    }

    private NetworkAnalyzer() {
    }

    /**
     * The active network's type, or null without a connection.
     */
    public static NetworkType getConnectedNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return null;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.MOBILE;
            default:
                return NetworkType.OTHER;
        }
    }
}
