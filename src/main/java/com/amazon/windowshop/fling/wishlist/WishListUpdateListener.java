package com.amazon.windowshop.fling.wishlist;

/*
 * Use this listener to get notified of changes to wishlist.
 */
public interface WishListUpdateListener {

    /**
     * Takes no arguments, so it does not say which list or item changed.
     */
    public void onWishListUpdated();
}
