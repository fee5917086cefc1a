package com.amazon.windowshop.fling.wishlist;

import android.content.Context;

/**
 * UI support for creating a new wish list.
 */
public final class WishListCreatorUI {

    /**
     * Set before a dismiss that follows a create request, so the dismiss listener does not also
     * report onCancel.
     */
    boolean mProgrammaticDismiss = false;
    Context mContext;
    WishListServiceWrapper mWishListServiceWrapper;

    public WishListCreatorUI(final Context context, final WishListServiceWrapper wishListServiceWrapper) {
        this.mContext = context;
        this.mWishListServiceWrapper = wishListServiceWrapper;
    }

    void createWishList(final String listName, final boolean isPrivate, final WishListCreationCallback callback) {
        // The outcome arrives through WishListCreationResponseListener, which turns an error or a cancellation
        // into onCancel.
        this.mWishListServiceWrapper.createWishList(listName, isPrivate, true, -1, new WishListCreationResponseListener(this, callback));
    }
}
