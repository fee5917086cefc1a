package com.amazon.mShop.location;

import android.content.Context;

/**
 * The app's location service: creates the clients for location, settings and geocoding. Each
 * create call reports through exactly one of its two listeners.
 */
public interface LocationService {

    /**
     * @param teamID the calling team, for the metrics and the permission check
     */
    void createLocationClient(Context context, String teamID,
                              OnSuccessListener<LocationClient> onSuccessListener,
                              OnFailureListener<LocationException> failureListener);

    /**
     * @param permissionKey the key of the location permission the caller was granted under
     */
    void createLocationClient(Context context, String teamID, String permissionKey,
                              OnSuccessListener<LocationClient> onSuccessListener,
                              OnFailureListener<LocationException> failureListener);

    void createGeocoderClient(Context context, String teamID,
                              OnSuccessListener<GeocoderClient> onSuccessListener,
                              OnFailureListener<LocationException> failureListener);

    void createSettingsClient(Context context, String teamID,
                              OnSuccessListener onSuccessListener,
                              OnFailureListener failureListener);

    LocationRequestContext getLocationRequestContext();

    LocationSettingsRequestContext.Builder getLocationSettingsRequestBuilder();
}
