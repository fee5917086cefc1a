package com.amazon.windowshop.fling.wishlist;

/**
 * Outcome of an image upload to a wish list: success flag, raw response and any exception raised.
 */
final class AddImageItemResult {
    /**
     * False on any exception, in which case mResponse is null and mException is set.
     */
    final boolean mSuccess;
    final String mResponse;
    final Exception mException;

    @Override
    public final String toString() {
        return "AddImageItemResponse [success=" + mSuccess + ", response=" + mResponse + ", exception=" + mException + "]";
    }

    public AddImageItemResult(boolean success, String response, Exception exception) {
        mSuccess = success;
        mResponse = response;
        mException = exception;
    }

}
