/*
 * Stand-in for the shop app's service client library (com.amazon.shop.service): the item that the look-up service
 * answers with, held in a Bundle so that it travels in a Message (see AmazonShopServiceInterface).
 */
package com.amazon.shop.service;

import android.os.Bundle;

/**
 * An item as the look-up service describes it to a client app.
 */
public class Item {
    private final Bundle mBundle;

    public Item(final Bundle bundle) {
        mBundle = bundle;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public void setAsin(final String asin) {
        mBundle.putString("asin", asin);
    }

    public void setTitle(final String title) {
        mBundle.putString("title", title);
    }

    public void setImageUrl(final String imageUrl) {
        mBundle.putString("imageUrl", imageUrl);
    }

    public void setFormattedPrice(final String formattedPrice) {
        mBundle.putString("formattedPrice", formattedPrice);
    }

    public void setAvailable(final boolean available) {
        mBundle.putBoolean("available", available);
    }

    public void setEligibleForSuperSaverShipping(final boolean eligible) {
        mBundle.putBoolean("eligibleForSuperSaverShipping", eligible);
    }
}
