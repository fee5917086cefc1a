/*
 * Root of the checked credential failures; catching it covers both the retryable and the
 * non-retryable kinds.
 */
package com.amazon.clouddrive.library.identity;

/**
 * A problem getting the account's credentials.
 */
public class IdentityException extends Exception {
    public IdentityException(final String message) {
        super(message);
    }

    public IdentityException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
