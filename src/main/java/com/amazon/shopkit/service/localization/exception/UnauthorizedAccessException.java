package com.amazon.shopkit.service.localization.exception;

/**
 * The caller may not change the marketplace or locale.
 */
public class UnauthorizedAccessException extends RuntimeException {
    public UnauthorizedAccessException(final String message) {
        super(message);
    }

    public UnauthorizedAccessException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
