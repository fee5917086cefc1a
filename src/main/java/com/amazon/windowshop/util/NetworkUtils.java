/*
 * Reads the active network from the system ConnectivityManager and answers whether it is
 * connected, or whether it is of a given type (mobile or Wi-Fi) and connected or connecting. Every
 * check goes through getNetworkInfo, and a null result there counts as no connection.
 */
package com.amazon.windowshop.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static NetworkInfo getNetworkInfo(Context context) {
        // The service lookup can yield null; callers then get null rather than an exception.
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            return connectivityManager.getActiveNetworkInfo();
        }
        return null;
    }

    public static boolean isConnectedToWAN(Context context) {
        return checkConnectionState(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isConnectedToWifi(Context context) {
        return checkConnectionState(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * expectedType is a ConnectivityManager TYPE_ constant, and only the active network is
     * compared against it, so a second link that is up but not active yields false.
     */
    public static boolean checkConnectionState(Context context, int expectedType) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        // CONNECTING also counts here, so this can return true before the link is usable;
        // hasNetworkConnection relies on isConnected and is stricter.
        if (networkInfo != null
                && networkInfo.getType() == expectedType
                && (networkInfo.getState() == NetworkInfo.State.CONNECTED
                || networkInfo.getState() == NetworkInfo.State.CONNECTING)) {
            return true;
        }
        return false;
    }

    /**
     * True if device has connection, false otherwise. Mainly is thin wrapper
     * around NetworkInfo.isConnected()
     *
     * @param context Context
     * @return true if device has network connection, false otherwise.
     */
    public static boolean hasNetworkConnection(Context context) {
        final NetworkInfo ni = getNetworkInfo(context);
        return ni != null && ni.isConnected();
    }

}
