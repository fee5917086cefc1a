/*
 * Checked base of the cache's errors, such as SicsNotReadyException; SicsCaches.createCache throws
 * it for a foreign config.
 */
package com.amazon.sics;

/**
 * A failed cache operation.
 */
public class SicsException extends Exception {
    private static final long serialVersionUID = 1L;

    public SicsException(final String message) {
        super(message);
    }

    public SicsException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
