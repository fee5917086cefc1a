package com.amazon.mobile.mash.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Describes the device's network for error reports.
 */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        final ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        final NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * @return the type, subtype and state of the active network, or "none"
     */
    public static String getNetworkInformation(Context context) {
        final NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null) {
            return "none";
        }
        return info.getTypeName() + "/" + info.getSubtypeName() + "/" + info.getState();
    }

    /**
     * @return the name of the mobile network operator, or an empty string
     */
    public static String getNetworkOperatorName(Context context) {
        final TelephonyManager manager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String name = manager == null ? null : manager.getNetworkOperatorName();
        return name == null ? "" : name;
    }
}
