package com.amazon.mShop.fling.wishlist.callback;

import com.amazon.rio.j2me.client.services.mShop.ListList;

/**
 * Reports how a wishlist selection dialog ended: a chosen list, a plain cancel, or a dismiss after
 * edits.
 */
public interface WishlistSelectionCallback {
    /**
     * Callback is called when a wishlist is selected.
     * @param wishlist - Selected wishlist
     */
    void onSelection(ListList wishlist);

    /**
     * Callback is called when the selection dialog is cancelled without any edits.
     */
    void onCancel();

    /**
     * Callback is called when the selection dialog is dismissed after deleting or adding a wishlist.
     */
    void onDismiss();
}
