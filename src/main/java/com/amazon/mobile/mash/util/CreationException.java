package com.amazon.mobile.mash.util;

/**
 * Thrown when an object named by the app's configuration can't be created.
 */
public class CreationException extends Exception {
    public CreationException(String message) {
        super(message);
    }

    public CreationException(String message, Throwable cause) {
        super(message, cause);
    }
}
