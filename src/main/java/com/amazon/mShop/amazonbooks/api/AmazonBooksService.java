package com.amazon.mShop.amazonbooks.api;

import android.content.Context;

/**
 * The Amazon Books in-store experience, an optional ShopKit service: it tells its in-store pages
 * apart and opens them in its own screen, with the store the customer saved.
 */
public interface AmazonBooksService {

    /**
     * Whether the in-store experience is on.
     */
    boolean isEnabled(Context context);

    /**
     * Whether the URL is an in-store page of Amazon Books.
     */
    boolean isAmazonBooksInStorePage(String url);

    /**
     * The hashed id of the store the customer saved, or blank when there is none.
     */
    String getSavedHashedStoreId(Context context);

    /**
     * Opens the in-store page at the URL.
     */
    void startAmazonBooksInStore(Context context, String url);
}
