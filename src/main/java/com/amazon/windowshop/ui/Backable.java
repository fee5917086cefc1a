package com.amazon.windowshop.ui;

/**
 * Interface used to determine if an object can support a "go
 * back" operation without needing to expose any implementation
 * details about the operation itself.
 */
public interface Backable {
    /**
     * Implementations with nothing to go back to return false, as NullActionBar does.
     */
    public boolean canGoBack();

    public void goBack();
}
