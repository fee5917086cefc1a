/*
 * Checked exception that a backend request listener's onError receives, built from a message, an
 * underlying cause, or both.
 */
package com.amazon.mShop.voice.assistant.request;

/**
 * Custom exception for any issues in the speech request process
 */
public class LarynxConnectionException extends Exception {

    private static final long serialVersionUID = 1L;

    public LarynxConnectionException(String errorMessage) {
        super(errorMessage);
    }

    /**
     * The message becomes the cause's toString() when the cause is non-null.
     */
    public LarynxConnectionException(Throwable exception) {
        super(exception);
    }

    public LarynxConnectionException(String errorMessage, Throwable exception) {
        super(errorMessage, exception);
    }

}
