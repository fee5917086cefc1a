/*
 * Carries a location failure as a checked exception. The message and cause go to Exception, while
 * the message and a LocationErrorCode are also kept for the getters.
 */
package com.amazon.mShop.location;

import javax.annotation.Nullable;

/**
 * A location call failed; the error code tells why.
 */
public class LocationException extends Exception {

    private final String mErrorMessage;
    private final LocationErrorCode mErrorCode;

    /**
     * The cause may be null, as for a task that completed without a result.
     */
    public LocationException(String errorMessage, @Nullable Throwable cause, LocationErrorCode errorCode) {
        super(errorMessage, cause);
        mErrorMessage = errorMessage;
        mErrorCode = errorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public LocationErrorCode getErrorCode() {
        return mErrorCode;
    }
}
