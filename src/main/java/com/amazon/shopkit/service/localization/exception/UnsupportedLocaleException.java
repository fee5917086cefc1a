package com.amazon.shopkit.service.localization.exception;

/**
 * The locale is not supported in the marketplace.
 */
public class UnsupportedLocaleException extends RuntimeException {
    public UnsupportedLocaleException(final String message) {
        super(message);
    }

    public UnsupportedLocaleException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
