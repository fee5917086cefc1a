/*
 * Unchecked exception for a marketplace lookup with no match, so callers need not declare it. The
 * second constructor keeps the underlying cause.
 */
package com.amazon.internationalization.service.localizationconfiguration.exception;

/**
 * No marketplace matches the given key.
 */
public class MarketplaceNotFoundException extends RuntimeException {
    public MarketplaceNotFoundException(final String message) {
        super(message);
    }

    public MarketplaceNotFoundException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
