package com.amazon.android.address.lib.api;

/**
 * How a current-location request ended; the location comes with SUCCESS only.
 */
public enum LocationStatus {
    SUCCESS,
    LOCATION_NOT_FOUND,
    LOCATION_PERMISSION_DENIED,
    LOCATION_PERMISSION_NOT_AVAILABLE,
    LOCATION_STATE_OFF,
    NETWORK_NOT_AVAILABLE,
    USER_CONSENT_REQUIRED,
    USER_DENIED_TO_UPDATE_LOCATION_SETTING
}
