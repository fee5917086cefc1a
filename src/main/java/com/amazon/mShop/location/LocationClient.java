package com.amazon.mShop.location;

import android.location.Location;

/**
 * Gets the device's location. Results reach the listeners on the main thread.
 */
public interface LocationClient {

    LocationClient getLastKnownLocation();

    /**
     * Requests one fresh location.
     */
    LocationClient requestLocation(LocationRequestContext locationRequest);

    LocationClient addOnSuccessListener(OnSuccessListener<Location> onSuccessListener);

    LocationClient addOnFailureListener(OnFailureListener<LocationException> failureListener);
}
