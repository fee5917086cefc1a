package com.amazon.mShop.fling.wishlist.callback;

import com.amazon.rio.j2me.client.services.mShop.ListList;

/**
 * Receives the outcome of creating a wishlist: the new list or a cancel.
 */
public interface WishListCreationCallback {

    /**
	 * Callback is called if the new wishlist is created successfully.
	 * @param newWishList - Newly created wishlist
	 */
    void onCreation(ListList newWishList);

    /**
	 * Callback is called if user cancels the creation of wishlist.
	 */
    void onCancel();
}
