package com.amazon.windowshop.fling.tray;

/**
 * Callback object for listening to the errors that:
 * a) may occur  during Fling to wishlist flow
 * b) loading wishlist
 */
public interface TrayErrorListener {
    /**
     * Gets notified on error while performing wishlist operations
     */
    void onError();
}
