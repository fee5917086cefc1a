package com.amazon.retailsearch.android.ui.results;

/**
 * Parts of a search result's product view that an add-to-cart answer may fill with a message.
 */
public enum ProductViewFeatureName {
    PANTRY_COUPON
}
