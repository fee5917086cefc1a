package com.amazon.mobile.error.log;

/**
 * Thrown when an app error can't be built or logged: a required field is missing, or the logging
 * pipeline fails.
 */
public class AppErrorLogException extends RuntimeException {
    public AppErrorLogException(final String message) {
        super(message);
    }

    public AppErrorLogException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
