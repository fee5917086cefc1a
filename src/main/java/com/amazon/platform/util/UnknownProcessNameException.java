package com.amazon.platform.util;

/**
 * Thrown when the name of the current process can't be determined.
 */
public class UnknownProcessNameException extends Exception {
    public UnknownProcessNameException(final String message) {
        super(message);
    }
}
