package com.amazon.cart;

/**
 * A failed cart count request: the connection failed, the request's parameters were wrong, or the answer could not
 * be read.
 */
public class CartException extends Exception {

    public CartException(final String message) {
        super(message);
    }

    public CartException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * The kind of failure that metrics count it under: the class of the failure that caused it, or this class when
     * the request itself was refused (e.g. an unknown response type).
     */
    public String getExceptionType() {
        final Throwable cause = getCause();
        return cause != null ? cause.getClass().getSimpleName() : getClass().getSimpleName();
    }
}
