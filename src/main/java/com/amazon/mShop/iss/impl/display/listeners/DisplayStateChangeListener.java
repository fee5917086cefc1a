package com.amazon.mShop.iss.impl.display.listeners;

/**
 * Told when a suggestion row comes on screen and leaves it.
 */
public interface DisplayStateChangeListener {

    void onShow();

    void onHide();
}
