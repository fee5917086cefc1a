/*
 * Stand-in for the Coral Android client library's exception of a call that failed below the service: a bad
 * endpoint, or a connection or I/O failure (not served by any registry).
 */
package com.amazon.CoralAndroidClient.Exception;

public class NativeException extends ClientException {

    public NativeException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public NativeException(final Throwable cause) {
        super(String.valueOf(cause), cause);
    }
}
