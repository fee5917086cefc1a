package com.amazon.shop.android.apps;

import android.content.Context;
import android.content.Intent;

import com.amazon.mobile.mash.constants.WebConstants;
import com.amazon.shop.android.parentalcontrols.ParentalControlsAdapter;

/**
 * The shop app (this app on the maker's tablets): its home, an item's detail page, a deal to redeem.
 */
public class AmazonShopProxy extends AppProxy {
    @Override
    protected String getPackageName(final Context context) {
        return "com.amazon.windowshop";
    }

    @Override
    protected String getRefMarker() {
        return "amazonshop";
    }

    @Override
    public ParentalControlsAdapter.PermissionType getParentalControlsPermissionName() {
        return ParentalControlsAdapter.PermissionType.KINDLESTORE;
    }

    @Override
    public ParentalControlsAdapter.ContentType getParentalControlsPermissionLibraryName() {
        return null;
    }

    /** Opens the url in the app's web screen. */
    public Intent getWebLaunchIntent(final String url) {
        final Intent intent = new Intent();
        intent.setClassName("com.amazon.windowshop", "com.amazon.windowshop.web.AppWebActivity");
        intent.putExtra(WebConstants.getWebViewUrlKey(), url);
        return intent;
    }

    /** Opens the screen that redeems the deal on the item. */
    public Intent getRedeemDealIntent(final String asin, final String dealId) {
        final Intent intent = new Intent();
        intent.setClassName("com.amazon.windowshop", "com.amazon.windowshop.deals.RedeemDealActivity");
        intent.putExtra("asin", asin);
        intent.putExtra("dealId", dealId);
        return intent;
    }
}
