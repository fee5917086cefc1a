package com.amazon.identity.auth.device;

/**
 * Stand-in for the sign-in SDK's (Login with Amazon) error for a grant the server no longer accepts.
 */
public class InvalidGrantAuthError extends AuthError {
    public InvalidGrantAuthError(final String message, final ERROR_TYPE type) {
        super(message, type);
    }
}
