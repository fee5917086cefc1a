package com.amazon.mobile.mash.connections;

/**
 * Thrown when a connection cannot be handled or established.
 */
public class ConnectionException extends Exception {

    /**
     * Carries a message only; any underlying cause is logged by the caller, not attached.
     */
    public ConnectionException(String errorMessage) {
        super(errorMessage);
    }

}
