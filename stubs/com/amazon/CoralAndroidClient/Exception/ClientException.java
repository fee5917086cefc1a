/*
 * Stand-in for the Coral Android client library's exception of a failed service call (not served by any registry).
 */
package com.amazon.CoralAndroidClient.Exception;

public class ClientException extends Exception {

    public ClientException(final String message) {
        super(message);
    }

    public ClientException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
