package com.amazon.platform.navigation.api.state.exceptions;

/**
 * A removal would leave the navigation state without a current location.
 */
public class IllegalNavigationStateRemovalException extends RuntimeException {
    public IllegalNavigationStateRemovalException() {
        super("The removal would leave no current navigation location");
    }

    public IllegalNavigationStateRemovalException(final String message) {
        super(message);
    }
}
