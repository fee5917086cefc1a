package com.amazon.traffic.automation.notification.geofence;

import android.content.Context;

import com.google.android.gms.location.GeofenceStatusCodes;

/**
 * Messages of the location service's geofence error codes, for the log.
 */
final class GeofenceErrorMessages {

    private GeofenceErrorMessages() {
    }

    static String getErrorString(final Context context, final int errorCode) {
        return "Geofence error: " + GeofenceStatusCodes.getStatusCodeString(errorCode);
    }
}
