package com.amazon.platform.navigation.api.state.exceptions;

/**
 * A pop was asked of a stack that holds only its root.
 */
public class AlreadyAtRootException extends RuntimeException {
    public AlreadyAtRootException(final String message) {
        super(message);
    }
}
