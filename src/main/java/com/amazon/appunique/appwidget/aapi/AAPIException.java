package com.amazon.appunique.appwidget.aapi;

/**
 * A call to the product API failed: no answer, an error status or an unreadable body.
 */
public class AAPIException extends RuntimeException {

    public AAPIException(final String message) {
        super(message);
    }

    public AAPIException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
