package com.amazon.mobile.error.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Method;

/**
 * Provide network information.
 */
@Deprecated
public final class NetworkInfoProvider {
    private static final NetworkInfoProvider INSTANCE = new NetworkInfoProvider();

    public static NetworkInfoProvider getInstance() {
        return INSTANCE;
    }

    private NetworkInfoProvider() {
        // Singleton.
    }

    /**
     * check and get the network status using android API.
     * @param context app context.
     * @return whether or not network status is ok to use.
     */
    public boolean hasNetwork(final Context context) {
        // Throws if context is null.
        ConnectivityManager connManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();
        // No active network gives false. A network that is still connecting counts as available.
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * check Network status from mShop wrapped method, looked up by reflection.
     * @return whether or not there is a network connection.
     */
    @Deprecated
    public boolean hasNetwork() {
        try {
            // The class is loaded by name at runtime, so it must be on the classpath.
            Class<?> clz = Class.forName("com.amazon.mShop.net.NetInfo");
            Method basicHasNetwork = clz.getMethod("hasNetworkConnection");
            // invoke(null) because hasNetworkConnection is called as a static method.
            return (Boolean) basicHasNetwork.invoke(null);
        } catch (Exception e) {
            // Any failure, including a missing class or method, becomes AppErrorLogException,
            // which this method does not declare.
            throw new AppErrorLogException("Fail to check the network condition.", e);
        }
    }
}
