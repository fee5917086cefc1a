/*
 * Plain holder for Fling display, tray and tutorial state, with no logic beyond getters and
 * setters. Lists and the ListList are stored as passed, not copied, so later changes by the caller
 * show through. Flags start false, ints 0 and references null, except the tutorial fields, which
 * have their own starting values.
 */
package com.amazon.mShop.fling.fling;

import com.amazon.mShop.fling.tray.item.TrayItem;
import com.amazon.mShop.fling.tutorial.popup.TutorialState;
import com.amazon.rio.j2me.client.services.mShop.ListList;

import java.util.List;

public class FlingStateInfo {
    //Keep track of fling collapsed state
    private boolean isFlingCollapsed;
    // Keep track of fling hidden state
    private boolean isFlingVisible;
    // Keep track of migrated state vs still using local tray for User with Fling Wish List
    private boolean isMigratedToWishLists;
    // Keep track of tray scroll position
    private int mTrayScrollPosition;
    // Keep track of tray scroll offset
    private int mTrayScrollOffset;
    // User's current local tray items
    private List<TrayItem> mLocalTrayItems;
    // Keep track of current active wish list ListList
    private ListList mWishList;
    // User's current Fling wish list items
    private List<TrayItem> mWishListItems;
    // Keep track of new fling user
    private boolean isNewFlingUser;
    /**
     * Starts as not started, so getTutorialState has a value before any setter runs.
     */
    private TutorialState mTutorialState = TutorialState.TUTORIAL_NOT_STARTED;
    private boolean mIsTooltipLogged = false;
    /**
     * Starts true, unlike the other flags, which start false.
     */
    private boolean isTutorialDismissed = true;



    public boolean isFlingCollapsed() {
        return isFlingCollapsed;
    }

    public boolean isFlingVisible() {
        return isFlingVisible;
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

    public ListList getWishList() {
        return mWishList;
    }

    public List<TrayItem> getWishListItems() {
        return mWishListItems;
    }

    public boolean getNewFlingUser() {
        return isNewFlingUser;
    }

    public void setFlingCollapsed(boolean isFlingCollapsed) {
        this.isFlingCollapsed = isFlingCollapsed;
    }

    public void setFlingVisible(boolean isFlingVisible) {
        this.isFlingVisible = isFlingVisible;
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

    public void setLocalTrayItems(List<TrayItem> localTrayItems) {
        this.mLocalTrayItems = localTrayItems;
    }

    public void setWishList(ListList wishList) {
        this.mWishList = wishList;
    }

    public void setWishListItems(List<TrayItem> wishListItems) {
        this.mWishListItems = wishListItems;
    }

    public void setTutorialState(TutorialState state) {
        this.mTutorialState = state;
    }

    public void setTooltipLogged(boolean isTooltipLogged){
        this.mIsTooltipLogged = isTooltipLogged;
    }

    public void setTutorialDismissed(boolean isTutorialDismissed) {
        this.isTutorialDismissed = isTutorialDismissed;
    }

    public void setNewFlingUser(boolean isNewFlingUser) {
        this.isNewFlingUser = isNewFlingUser;
    }

    public TutorialState getTutorialState() {
        // Returns the same constant that was stored, looked up by its ordinal; if setTutorialState
        // was given null, this throws NullPointerException.
        return TutorialState.values()[mTutorialState.ordinal()];
    }

    /**
     * Returned boxed, but never null because it wraps the primitive field.
     */
    public Boolean getTooltipLogged(){
        return mIsTooltipLogged;
    }

    public boolean isTutorialDismissed(){
        return isTutorialDismissed;
    }
}
