package com.amazon.clouddrive.library.identity;

/**
 * The sign-in service requires a newer app.
 */
public class ForceUpdateException extends NonRetryableIdentityException {
    public ForceUpdateException(final String message) {
        super(message);
    }

    public ForceUpdateException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
