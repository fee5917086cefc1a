/*
 * Mutable holder for scratchpad state: whether the fling tray is collapsed or visible, the
 * migration and first-item flags, the tray's scroll position and offset, a wish list, and two
 * lists of tray items. Callers fill it through the setters and read it back through the getters.
 * No method validates or derives anything, so each getter returns what its setter last stored, or
 * false, 0 or null if that setter was never called.
 */
package com.amazon.windowshop.fling.scratchpad;

import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.windowshop.fling.tray.item.TrayItem;

import java.util.List;

/**
 * Holds the scratchpad state information.
 */
public class ScratchpadStateInfo {
    private boolean isFlingCollapsed;
    private boolean isFlingVisible;
    private boolean isSeenMigrationPopup;
    private boolean isMigratedToWishLists;
    private boolean isFirstItemAdded;
    /**
     * Position and offset are stored as given, with no range check, and are set by separate calls,
     * so nothing keeps the pair in step.
     */
    private int mTrayScrollPosition;
    private int mTrayScrollOffset;
    private ListList mWishList;
    /**
     * Kept apart from mLocalTrayItems, although both lists hold TrayItem values.
     */
    private List<TrayItem> mWishListItems;

    private List<TrayItem> mLocalTrayItems;

    /* Getters */
    public boolean isFlingCollapsed() {
        return isFlingCollapsed;
    }

    public boolean isFlingVisible() {
        return isFlingVisible;
    }

    public boolean isSeenMigrationPopup() {
        return isSeenMigrationPopup;
    }

    public boolean isMigratedToWishLists() {
        return isMigratedToWishLists;
    }

    public int getTrayScrollPosition() {
        return mTrayScrollPosition;
    }

    public int getTrayScrollOffset() {
        return mTrayScrollOffset;
    }

    public List<TrayItem> getLocalTrayItems() {
        return mLocalTrayItems;
    }

    public boolean isFirstItemAdded() {
        return isFirstItemAdded;
    }

    public ListList getWishList() {
        return mWishList;
    }

    /* Setters */
    public void setFlingCollapsed(boolean isFlingCollapsed) {
        this.isFlingCollapsed = isFlingCollapsed;
    }

    public void setFlingVisible(boolean isFlingVisible) {
        this.isFlingVisible = isFlingVisible;
    }

    public void setSeenMigrationPopup(boolean isSeenMigrationPopup) {
        this.isSeenMigrationPopup = isSeenMigrationPopup;
    }

    public void setMigratedToWishLists(boolean isMigratedToWishLists) {
        this.isMigratedToWishLists = isMigratedToWishLists;
    }

    public void setTrayScrollPosition(int trayScrollPosition) {
        this.mTrayScrollPosition = trayScrollPosition;
    }

    public void setTrayScrollOffset(int trayScrollOffset) {
        this.mTrayScrollOffset = trayScrollOffset;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list show
     * through getLocalTrayItems.
     */
    public void setLocalTrayItems(List<TrayItem> localTrayItems) {
        this.mLocalTrayItems = localTrayItems;
    }

    public void setFirstItemAdded(boolean isFirstItemAdded) {
        this.isFirstItemAdded = isFirstItemAdded;
    }

    public void setWishList(ListList wishList) {
        this.mWishList = wishList;
    }

    /**
     * Stores the reference as given, and null is accepted.
     */
    public void setWishListItems(List<TrayItem> wishListItems) {
        this.mWishListItems = wishListItems;
    }
}
