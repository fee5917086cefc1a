package com.amazon.mShop.fling.tray;

/**
 * Listens to changes of what the tray shows.
 */
public interface TrayStatusListener {

    /** The tray's single-item view has been hidden. */
    void onSingleItemViewHidden();
}
