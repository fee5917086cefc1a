package com.amazon.clouddrive.library.identity;

/**
 * Getting the credentials failed in a way that may pass; try again later.
 */
public class RetryableIdentityException extends IdentityException {
    public RetryableIdentityException(final String message) {
        super(message);
    }

    public RetryableIdentityException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
