package com.amazon.mShop.location;

/**
 * Which location providers the device has, and which of them it lets the app use.
 */
public interface LocationSettingsStatesContext {
    boolean isBlePresent();

    boolean isBleUsable();

    boolean isGpsPresent();

    boolean isGpsUsable();

    boolean isLocationPresent();

    boolean isLocationUsable();

    boolean isNetworkLocationPresent();

    boolean isNetworkLocationUsable();
}
