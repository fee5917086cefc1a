package com.amazon.internationalization.service.localizationconfiguration.exception;

/**
 * The marketplace is not supported by the app.
 */
public class UnsupportedMarketplaceException extends RuntimeException {
    public UnsupportedMarketplaceException(final String message) {
        super(message);
    }

    public UnsupportedMarketplaceException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
