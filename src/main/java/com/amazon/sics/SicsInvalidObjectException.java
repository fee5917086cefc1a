package com.amazon.sics;

/**
 * An image used after it was released.
 */
public class SicsInvalidObjectException extends IllegalStateException {
    private static final long serialVersionUID = 1L;

    public SicsInvalidObjectException(final String message) {
        super(message);
    }
}
