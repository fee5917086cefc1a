package com.amazon.mShop.location;

/**
 * The device's location settings satisfy the request.
 */
public interface LocationSettingsResponseContext {

    LocationSettingsStatesContext getLocationSettingsStates();
}
