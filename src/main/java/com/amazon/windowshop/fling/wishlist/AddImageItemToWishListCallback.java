package com.amazon.windowshop.fling.wishlist;

/**
 * Interface used in AsyncAddImageItem that allows completion status to be relayed to the presented UI.
 */
public interface AddImageItemToWishListCallback {

    /**
     * Called when the server reports that the image item was added.
     */
    abstract void completed();

    /**
     * Called when the upload failed, with the raw response (if any) and the exception raised (if any).
     */
    abstract void error(String message, Exception exception);
}
