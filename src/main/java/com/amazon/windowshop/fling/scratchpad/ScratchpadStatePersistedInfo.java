/*
 * Holds scratchpad state as a plain mutable bean: three boolean flags, the tray's scroll position
 * and offset, a list of locally held tray items, and a wish list id and title. Nothing is
 * validated, so each getter returns exactly what its setter last stored, or the field's default.
 */
package com.amazon.windowshop.fling.scratchpad;

import java.util.List;

class ScratchpadStatePersistedInfo {
    private boolean isSeenMigrationPopup = false;
    private boolean isFlingVisible = false;
    private boolean isFlingCollapsed = false;

    /**
     * Exposed through getTrayScrollPosition and setTrayScrollPosition, which call this value the
     * scroll position; it and mTrayScrollOffset both default to 0.
     */
    private int mTrayFirstVisibleItemPosition = 0;
    private int mTrayScrollOffset = 0;

    /**
     * Starts null rather than empty, so callers must tell an unset value apart from an empty list;
     * setLocalTrayItems stores the given list reference as is.
     */
    private List<ScratchpadStateManager.SerializableTrayItem> mLocalTrayItems = null;

    // Wishlist specific state
    private String mWishListId;
    /**
     * Neither wish list field has an initializer, so both read null until set.
     */
    private String mWishListTitle;

    boolean isSeenMigrationPopup() {
        return isSeenMigrationPopup;
    }

    void setSeenMigrationPopup(boolean isSeenMigrationPopup) {
        this.isSeenMigrationPopup = isSeenMigrationPopup;
    }

    boolean isFlingVisible() {
        return isFlingVisible;
    }

    void setFlingVisible(boolean isFlingVisible) {
        this.isFlingVisible = isFlingVisible;
    }

    boolean isFlingCollapsed() {
        return isFlingCollapsed;
    }

    void setFlingCollapsed(boolean isFlingCollapsed) {
        this.isFlingCollapsed = isFlingCollapsed;
    }

    int getTrayScrollPosition() {
        return mTrayFirstVisibleItemPosition;
    }

    void setTrayScrollPosition(int scrollPosition) {
        this.mTrayFirstVisibleItemPosition = scrollPosition;
    }

    int getTrayScrollOffset() {
        return mTrayScrollOffset;
    }

    void setTrayScrollOffset(int scrollOffset) {
        this.mTrayScrollOffset = scrollOffset;
    }

    public List<ScratchpadStateManager.SerializableTrayItem> getLocalTrayItems() {
        return mLocalTrayItems;
    }

    public void setLocalTrayItems(List<ScratchpadStateManager.SerializableTrayItem> localItems) {
        this.mLocalTrayItems = localItems;
    }

    public String getWishListId() {
        return mWishListId;
    }

    public void setWishListId(String wishListId) {
        this.mWishListId = wishListId;
    }

    public String getWishListTitle() {
        return mWishListTitle;
    }

    public void setWishListTitle(String wishListTitle) {
        this.mWishListTitle = wishListTitle;
    }

}
