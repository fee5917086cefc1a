package com.amazon.windowshop.fling.fling;

/**
 * Base interface class for Fling Migration listeners
 */
public interface FlingMigrationListener{
    /**
     * FlingMigrationHandler can call this twice in one returning-user check.
     */
    public void triggerMigrationPopup();
    public void userStatusVerified();
    public void beginMigrationToWishLists();
}
