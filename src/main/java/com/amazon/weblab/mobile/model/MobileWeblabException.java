package com.amazon.weblab.mobile.model;

/**
 * Raised when the weblab service or the local repository can't be reached or read.
 */
public class MobileWeblabException extends Exception {
    public MobileWeblabException(String message) {
        super(message);
    }

    public MobileWeblabException(String message, Throwable cause) {
        super(message, cause);
    }
}
