package com.amazon.clouddrive.library.service.http;

/**
 * The device has no network connection; retry once it is back.
 */
public class NoNetworkException extends TransientException {
    public NoNetworkException() {
        super("No network connection");
    }
}
