package com.amazon.core.services.deviceinformation;

/**
 * A system service or resource that device information needs is not available.
 */
public class ResourceNotFoundException extends RuntimeException {
    public ResourceNotFoundException(final String message) {
        super(message);
    }
}
