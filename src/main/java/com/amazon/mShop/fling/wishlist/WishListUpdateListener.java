package com.amazon.mShop.fling.wishlist;

/**
 * Listens to changes of wish lists made outside the tray (e.g. an item added to a list on a web page).
 */
public interface WishListUpdateListener {

    /** The current wish list has changed. */
    void onWishListUpdated();

    /** Another wish list has become the one to show. */
    void onWishlistChanged(String listId, String listName, String listType);
}
