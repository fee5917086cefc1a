/*
 * Callbacks sent to observers as the user's wish-list status gets resolved.
 */
package com.amazon.windowshop.fling.scratchpad;

public interface FlingMigrationListener {
    public void userStatusVerified();
    public void triggerMigrationPopup();
    public void beginMigrationToWishLists();
}
