package com.amazon.clouddrive.library.service.http;

/**
 * An operation was built with a parameter it can't send.
 */
public class InvalidParameterException extends Exception {
    public InvalidParameterException(final String detailMessage) {
        super(detailMessage);
    }
}
