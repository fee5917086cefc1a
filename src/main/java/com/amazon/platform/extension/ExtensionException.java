package com.amazon.platform.extension;

/**
 * Thrown when an executable extension can't be created.
 */
public class ExtensionException extends Exception {
    public ExtensionException(final String message) {
        super(message);
    }

    public ExtensionException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
