package com.amazon.clouddrive.library.identity;

/**
 * The account has no valid credentials (it is not signed in, or its token was refused).
 */
public class AuthErrorException extends NonRetryableIdentityException {
    public AuthErrorException(final String message) {
        super(message);
    }

    public AuthErrorException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
