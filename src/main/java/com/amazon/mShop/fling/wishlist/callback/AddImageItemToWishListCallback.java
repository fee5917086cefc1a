package com.amazon.mShop.fling.wishlist.callback;

/**
 * The result of adding an image item to a wish list: exactly one of these is called.
 */
public interface AddImageItemToWishListCallback {

    void completed();

    /**
     * @param response the service's answer, if any
     * @param exception what went wrong, if anything was thrown
     */
    void error(String response, Exception exception);

    void cancelled();
}
