package com.amazon.windowshop.fling.fling;

import java.util.List;

/**
 * This class maintains information required by FlingStateManager.
 * The info would be stored in persisted store.
 */
class FlingStatePersistedInfo {
    // indicates whether a Wish list is created and the presence of existing tray items has been
    // acknowledged by the user
    private boolean isSeenMigrationPopup = false;
    // Flag that is used to indicate the visibility state of the scratchpad.
    private boolean isFlingVisible = false;
    /**
     * Collapsed is stored apart from visibility; a visible tray may be collapsed or expanded.
     */
    private boolean isFlingCollapsed = false;
    /**
     * Saved tray scroll position and scroll offset.
     */
    private int mTrayFirstVisibleItemPosition = 0;
    /**
     * Pixel top of the first visible row; zero or negative when that row is partly scrolled above
     * the list.
     */
    private int mTrayScrollOffset = 0;

    /**
     * Used to store local items when user does not have wish list
     */
    private List<FlingStateManager.SerializableTrayItem> mLocalTrayItems = null;

    /**
     * wish list Id and title would be set only if the user has migrated.
     */
    private String mWishListId;
    /**
     * Set only after migration. restore() ignores the title unless an id is present.
     */
    private String mWishListTitle;

    boolean isSeenMigrationPopup() {
        return isSeenMigrationPopup;
    }

    void setSeenMigrationPopup(boolean seenMigrationPopup) {
        this.isSeenMigrationPopup = seenMigrationPopup;
    }

    boolean isFlingVisible() {
        return isFlingVisible;
    }

    void setFlingVisible(boolean scratchpadVisible) {
        this.isFlingVisible = scratchpadVisible;
    }

    boolean isFlingCollapsed() {
        return isFlingCollapsed;
    }

    void setFlingCollapsed(boolean scratchpadCollapsed) {
        this.isFlingCollapsed = scratchpadCollapsed;
    }

    int getTrayScrollPosition() {
        return mTrayFirstVisibleItemPosition;
    }

    void setTrayScrollPosition(int scratchpadScrollPosition) {
        this.mTrayFirstVisibleItemPosition = scratchpadScrollPosition;
    }

    int getTrayScrollOffset() {
        return mTrayScrollOffset;
    }

    void setTrayScrollOffset(int scratchpadScrollOffset) {
        this.mTrayScrollOffset = scratchpadScrollOffset;
    }

    /**
     * Null when the key is missing; empty when "[]" was stored. restore() treats these differently
     * once the migration popup has been seen.
     */
    public List<FlingStateManager.SerializableTrayItem> getLocalTrayItems(){
        return mLocalTrayItems;
    }
    public void setLocalTrayItems(List<FlingStateManager.SerializableTrayItem> items){
        mLocalTrayItems = items;
    }

    public String getWishListId(){
        return mWishListId;
    }
    public void setWishListId(String wishListId){
        mWishListId = wishListId;
    }

    public String getWishListTitle(){
        return mWishListTitle;
    }
    public void setWishListTitle(String wishListTitle){
        mWishListTitle = wishListTitle;
    }
}
