package com.amazon.windowshop.fling.scratchpad;

/**
 * Notified when the scratchpad has fully opened or closed, or has been cleared.
 */
public interface ScratchpadEventListener {

    /**
     * Called when the scratchpad has been opened
     * @param animated - true if the change was an animated, false otherwise
     */
    void onScratchpadOpened(boolean animated);

    /**
     * Called when the scratchpad has been closed
     * @param animated - true if the change was an animated, false otherwise
     */
    void onScratchpadClosed(boolean animated);

    /**
     * Called when all items have been cleared from the Scratchpad
     */
    void onClearedAll();
}
