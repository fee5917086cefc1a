package com.amazon.mShop.runtimeconfig.api;

/**
 * Thrown when no configuration is held for a namespace.
 */
public class RuntimeConfigNotFoundException extends Exception {

    public RuntimeConfigNotFoundException(final String message) {
        super(message);
    }

    public RuntimeConfigNotFoundException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
