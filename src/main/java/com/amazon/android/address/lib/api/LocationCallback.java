package com.amazon.android.address.lib.api;

import android.location.Location;

import javax.annotation.Nullable;

/**
 * Receives the result of a current-location request.
 */
public interface LocationCallback {

    void onLocationResult(LocationStatus locationStatus, @Nullable Location location);
}
