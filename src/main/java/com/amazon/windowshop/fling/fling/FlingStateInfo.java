package com.amazon.windowshop.fling.fling;

import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.windowshop.fling.tray.item.TrayItem;

import java.util.List;

/**
 * Class to represent the saved state of Fling
 */
public class FlingStateInfo {

    /**
     * Flag to indicate whether the tray is visible
     */
    private boolean isFlingVisible;

    /**
     * Flag to indicate whether the tray is collapsed
     */
    private boolean isFlingCollapsed;

    /**
     * Flag to indicate whether user has seen migration popup
     */
    private boolean isSeenMigrationPopup;

    /**
     * Flag indicating wish list migration
     */
    private boolean isMigratedToWishLists;

    /**
     * Tray position to scroll to
     */
    private int mTrayScrollPosition;

    /**
     * Tray offset to scroll to
     */
    private int mTrayScrollOffset;

    /**
     * Reference to offline trayitems
     */
    private List<TrayItem> mLocalTrayItems;

    /**
     * Indicates that user has already added an item to Fling
     */
    private boolean isFirstItemAdded;

    /**
     * Fling wish list instance
     */
    private ListList mWishList;

    /**
     * Reference to wish list items
     */
    private List<TrayItem> mWishListItems;

    /**
     * isFlingCollapsed getter
     */
    public boolean isFlingCollapsed() {
        // A new instance reads as hidden, not collapsed, not migrated and popup not seen, with
        // scroll 0 and null lists.
        return isFlingCollapsed;
    }

    /**
     * isFlingVisible getter
     */
    public boolean isFlingVisible() {
        return isFlingVisible;
    }

    /**
     * isSeenMigrationPopup getter
     */
    public boolean isSeenMigrationPopup() {
        return isSeenMigrationPopup;
    }

    /**
     * isMigratedToWishLists getter
     */
    public boolean isMigratedToWishLists() {
        return isMigratedToWishLists;
    }

    /**
     * mTrayScrollPosition getter
     */
    public int getTrayScrollPosition() {
        return mTrayScrollPosition;
    }

    /**
     * mTrayScrollOffset getter
     */
    public int getTrayScrollOffset() {
        return mTrayScrollOffset;
    }

    /**
     * mLocalTrayItems getter
     */
    public List<TrayItem> getLocalTrayItems() {
        return mLocalTrayItems;
    }

    /**
     * isFirstItemAdded getter
     */
    public boolean isFirstItemAdded() {
        return isFirstItemAdded;
    }

    /**
     * mWishList getter
     */
    public ListList getWishList() {
        return mWishList;
    }

    /**
     * mWishListItems getter
     */
    public List<TrayItem> getWishListItems() {
        return mWishListItems;
    }

    /**
     * isFlingCollapsed setter
     */
    public void setFlingCollapsed(boolean isFlingCollapsed) {
        this.isFlingCollapsed = isFlingCollapsed;
    }

    /**
     * isFlingVisible setter
     */
    public void setFlingVisible(boolean isFlingVisible) {
        this.isFlingVisible = isFlingVisible;
    }

    /**
     * isSeenMigrationPopup setter
     */
    public void setSeenMigrationPopup(boolean isSeenMigrationPopup) {
        this.isSeenMigrationPopup = isSeenMigrationPopup;
    }

    /**
     * isMigratedToWishLists setter
     */
    public void setMigratedToWishLists(boolean isMigratedToWishLists) {
        this.isMigratedToWishLists = isMigratedToWishLists;
    }

    /**
     * mTrayScrollPosition setter
     */
    public void setTrayScrollPosition(int trayScrollPosition) {
        // Stored as given, with no range check.
        this.mTrayScrollPosition = trayScrollPosition;
    }

    /**
     * mTrayScrollOffset setter
     */
    public void setTrayScrollOffset(int trayScrollOffset) {
        this.mTrayScrollOffset = trayScrollOffset;
    }

    /**
     * mLocalTrayItems setter
     */
    public void setLocalTrayItems(List<TrayItem> localTrayItemsRef) {
        // Keeps the caller's list itself, so later changes to that list show through
        // getLocalTrayItems.
        mLocalTrayItems = localTrayItemsRef;
    }

    /**
     * isFirstItemAdded setter
     */
    public void setFirstItemAdded(boolean isFirstItemAdded) {
        this.isFirstItemAdded = isFirstItemAdded;
    }

    /**
     * mWishList setter
     */
    public void setWishList(ListList wishList) {
        // Stores the reference as given. Null is allowed and is returned by getWishList.
        this.mWishList = wishList;
    }

    /**
     * mWishListItems setter
     */
    public void setWishListItems(List<TrayItem> mWishListItems) {
        // Stores the caller's list reference, so later changes to that list show through here.
        this.mWishListItems = mWishListItems;
    }

}
