package com.amazon.mShop.location;

import javax.annotation.Nullable;

/**
 * The device's location settings could not be checked, or do not satisfy the request.
 */
public class LocationSettingsException extends LocationException {

    public LocationSettingsException(String errorMessage, @Nullable Throwable cause, LocationErrorCode errorCode) {
        super(errorMessage, cause, errorCode);
    }
}
