package com.amazon.clouddrive.device.exception;

/**
 * The network could not be used for a request.
 */
public class NetworkException extends Exception {
    public NetworkException() {
        super("No network available");
    }

    public NetworkException(final Throwable cause) {
        super(cause);
    }
}
