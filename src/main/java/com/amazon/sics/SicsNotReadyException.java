package com.amazon.sics;

/**
 * The cache was used before it reported ready, or after it shut down.
 */
public class SicsNotReadyException extends SicsException {
    private static final long serialVersionUID = 1L;

    public SicsNotReadyException(final String message) {
        super(message);
    }
}
