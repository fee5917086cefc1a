package com.amazon.windowshop.fling.wishlist.callback;

import com.amazon.rio.j2me.client.services.mShop.ListList;

/**
 * Receives the outcome of a wish list selection or creation flow.
 */
public interface WishlistSelectionCallback {

    /**
     * Invoked on user selection of a wish list
     * @param wishList wish list selected by the user
     */
    public void onSelection(ListList wishList);

    /**
     * Invoked on cancellation of selection
     */
    public void onCancel();
}
