package com.amazon.clouddrive.library.service.http;

/**
 * The access token was refused (HTTP 401 or x-amzn-ErrorType InvalidTokenError); a fresh token
 * may succeed, so it is transient.
 */
public class InvalidAuthTokenException extends TransientException {
    public InvalidAuthTokenException() {
        super("InvalidTokenError");
    }

    public InvalidAuthTokenException(final String detailMessage) {
        super(detailMessage);
    }
}
