/*
 * Handles the orders link: once process has run the inherited feature and marketplace checks,
 * doProcess opens the Your Orders screen.
 */
package com.amazon.mShop.publicurl;

import android.content.Context;
import android.net.Uri;

import com.amazon.mShop.util.ActivityUtils;

/**
 * Opens the customer's orders: .../orders.
 */
public class OrderURLProcessor extends PublicURLProcessor {

    public OrderURLProcessor(Uri uri) {
        super(uri);
    }

    @Override
    protected void doProcess(Context context, Uri referrer) {
        // The referrer and the link's query parameters are not used.
        ActivityUtils.startYourOrdersActivity(context);
    }

    @Override
    public String getMetricIdentity() {
        return "ORDERS";
    }
}
