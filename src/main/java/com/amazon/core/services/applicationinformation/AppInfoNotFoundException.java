package com.amazon.core.services.applicationinformation;

/**
 * A piece of application information (version, revision, user agent) can't be read.
 */
public class AppInfoNotFoundException extends RuntimeException {
    public AppInfoNotFoundException(final String message) {
        super(message);
    }

    public AppInfoNotFoundException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
