/*
 * Handles the account deep link by starting the account activity when processed, and names itself
 * YOUR_ACCOUNT in metrics.
 */
package com.amazon.mShop.publicurl;

import android.content.Context;
import android.net.Uri;

import com.amazon.mShop.util.ActivityUtils;

/**
 * Opens the customer's account: .../account.
 */
public class YourAccountURLProcssor extends PublicURLProcessor {

    public YourAccountURLProcssor(Uri uri) {
        super(uri);
    }

    @Override
    protected void doProcess(Context context, Uri referrer) {
        ActivityUtils.startYourAccountActivity(context);
    }

    @Override
    public String getMetricIdentity() {
        return "YOUR_ACCOUNT";
    }
}
