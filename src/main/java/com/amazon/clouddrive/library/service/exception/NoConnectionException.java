package com.amazon.clouddrive.library.service.exception;

/**
 * The device is offline, so a check that needs the service is skipped.
 */
public class NoConnectionException extends Exception {
    public NoConnectionException() {
        super("No network connection");
    }
}
