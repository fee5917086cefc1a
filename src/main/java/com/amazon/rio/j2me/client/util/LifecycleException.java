package com.amazon.rio.j2me.client.util;

/**
 * Exception that indicates the object is no longer valid.
 */
public final class LifecycleException extends Exception {

	/**
     * Default constructor.
     */
    public LifecycleException() {
        // Leaves the message null. This is a checked exception, so callers must catch or declare
        // it.
        super();
    }

    /**
     * Creates an exception with the given message.
     * 
     * @param errorMessage
     *            the error message.
     */
    public LifecycleException(final String errorMessage) {
        super(errorMessage);
    }
}
