package com.amazon.mShop.net;

/**
 * Thrown when a wait for network connectivity ends without a connection.
 */
public class NetworkDisconnectedException extends Exception {

    public NetworkDisconnectedException(final Throwable cause) {
        super(cause);
    }
}
