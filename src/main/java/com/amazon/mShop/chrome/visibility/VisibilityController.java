package com.amazon.mShop.chrome.visibility;

/**
 * Contract for showing or hiding the chrome bars through a mode string.
 */
public interface VisibilityController {
    /**
     * Sets the action bar mode. Handled values are "DEFAULT" and "HIDDEN".
     *
     * @param mode Action bar mode.
     */
    void setActionBarMode(String mode);
}
