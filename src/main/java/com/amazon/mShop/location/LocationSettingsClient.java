package com.amazon.mShop.location;

/**
 * Checks whether the device's location settings satisfy a request. Results reach the listeners
 * on the main thread.
 */
public interface LocationSettingsClient {

    void checkLocationSettings(LocationSettingsRequestContext locationRequest);

    LocationSettingsClient addOnSuccessListener(OnSuccessListener<LocationSettingsResponseContext> onSuccessListener);

    LocationSettingsClient addOnFailureListener(OnFailureListener<LocationSettingsException> onFailureListener);
}
