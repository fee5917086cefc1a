package com.amazon.mShop.chrome.extensions;

/**
 * Interface to be implemented by all the chrome extensions that are visible.
 */
public interface VisibleChromeExtension {

    /**
     * Get the visibility of the chrome extension
     * @return true if visible, false otherwise.
     */
    boolean isVisible();

    /**
     * Set the visibility of the chrome extension.
     * @param visible true if visible false otherwise.
     */
    void setVisible(boolean visible);
}
