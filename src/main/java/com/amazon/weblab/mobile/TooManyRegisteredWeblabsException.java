package com.amazon.weblab.mobile;

/**
 * Raised when a weblab is added to client attributes that already hold the maximum number of
 * weblabs.
 */
public class TooManyRegisteredWeblabsException extends IllegalStateException {
    public TooManyRegisteredWeblabsException(String message) {
        super(message);
    }
}
