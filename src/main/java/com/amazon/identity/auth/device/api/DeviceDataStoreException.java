package com.amazon.identity.auth.device.api;

/**
 * Thrown by {@link DeviceDataStore} when it holds no value for a key.
 */
public class DeviceDataStoreException extends Exception {

    public DeviceDataStoreException(final String message) {
        super(message);
    }
}
