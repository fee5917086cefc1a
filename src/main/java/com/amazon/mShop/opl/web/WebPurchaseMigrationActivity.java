/*
 * Hosts the purchase web fragment in a modal web activity. It rebuilds navigation parameters from
 * the launch bundle and passes them, with the cart and one-click flags, to
 * WebPurchaseFragmentGenerator, which builds the fragment.
 */
package com.amazon.mShop.opl.web;

import android.os.Bundle;

import com.amazon.mShop.web.MShopModalWebMigrationActivity;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.constants.WebConstants;

/**
 * WebPurchaseMigrationActivity acts as a container for WebPurchaseFragment
 */
public class WebPurchaseMigrationActivity extends MShopModalWebMigrationActivity {

    @Override
    protected WebPurchaseFragment createFragment(Bundle paramsMap) {
        // The URL comes from the web-view URL key. The method falls back to GET when absent, and
        // the post body is null when the bundle has no postParams.
        NavigationParameters navigationParameters = NavigationParameters.create(
                paramsMap.getString(WebConstants.getWebViewUrlKey()),
                paramsMap.getString("method", "GET"),
                paramsMap.getByteArray("postParams"),
                null);
        // Uses the NavigationParameters constructor, so no preserved navigation start time is put
        // into the fragment arguments. Missing flags read as false.
        return new WebPurchaseFragmentGenerator(
                navigationParameters,
                paramsMap.getBoolean("isCartPurchase"),
                paramsMap.getBoolean("oneClick")).newInstance();
    }

    @Override
    public String getContentType() {
        return "WebPurchase";
    }

}
