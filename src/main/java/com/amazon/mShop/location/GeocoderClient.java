/*
 * Listeners are added first, and each add returns this client for chaining. Then a lookup is
 * started. Both lookups return void, so their addresses or errors arrive only through the
 * listeners.
 */
package com.amazon.mShop.location;

import android.location.Address;

import java.util.List;

/**
 * Turns coordinates into addresses and place names into addresses.
 */
public interface GeocoderClient {

    void getFromLocation(double latitude, double longitude, int maxResults);

    void getFromLocationName(String locationName, int maxResults);

    GeocoderClient addOnSuccessListener(OnSuccessListener<List<Address>> onSuccessListener);

    GeocoderClient addOnFailureListener(OnFailureListener<LocationException> failureListener);
}
