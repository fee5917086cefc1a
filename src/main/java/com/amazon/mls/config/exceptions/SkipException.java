package com.amazon.mls.config.exceptions;

/**
 * Thrown when an event can't be sent and is dropped.
 */
public class SkipException extends RuntimeException {
    public SkipException(final String message) {
        super(message);
    }

    public SkipException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
