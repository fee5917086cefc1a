package com.amazon.windowshop.fling.tray;

/**
 * An interface to handle Tray Status in the fling target.
 *
 *
 */
public interface TrayStatusListener {
    /**
     * Show the message
     * @param message The message to show
     *
     */
    public void showTransitionMessage(String message);
}
