package com.amazon.vsearch.modes.mshop;

/**
 * A modes fragment that hears when the device goes on or off line.
 */
public interface NetworkConnectionInterface {

    void onNetworkConnectionChanged(boolean isConnected);
}
