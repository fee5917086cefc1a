package com.amazon.mShop.error;

/**
 * The network the device is on when an error is reported.
 */
public class Network {

    /** The type reported when the device has no connected network. */
    public static final String NONE = "NONE";

    private final String mNetworkType;
    private final boolean mConnected;

    public Network(String networkType, boolean connected) {
        mNetworkType = networkType;
        mConnected = connected;
    }

    /**
     * The type of the active network, e.g. "WIFI" or "MOBILE", or {@link #NONE}.
     */
    public String getNetworkType() {
        return mNetworkType;
    }

    public boolean isConnected() {
        return mConnected;
    }
}
