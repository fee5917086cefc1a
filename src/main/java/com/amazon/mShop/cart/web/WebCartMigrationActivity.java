package com.amazon.mShop.cart.web;

import android.os.Bundle;

import com.amazon.mShop.web.MShopWebMigrationActivity;
import com.amazon.mShop.web.MShopWebMigrationFragment;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.constants.WebConstants;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

/**
 * Web cart activity for migration: the container of a WebCartFragment, used while the cart is
 * not pushed through the navigation service.
 */
public class WebCartMigrationActivity extends MShopWebMigrationActivity {

    /**
     * The activity class that web cart intents are started with.
     */
    public static Class<?> getCartActivityClassName() {
        return WebCartActivity.class;
    }

    @Override
    public MShopWebMigrationFragment createFragment(final Bundle arguments) {
        final String urlString = arguments.getString(WebConstants.getWebViewUrlKey());
        Preconditions.checkArgument(!Strings.isNullOrEmpty(urlString), "Provide Url in arguments to WebCartFragment");
        final boolean launchFromPublicURL = arguments.getBoolean(WebCartFragment.LAUNCH_FROM_PUBLIC_URL, false);
        return new WebCartFragmentGenerator(NavigationParameters.get(urlString), launchFromPublicURL).newInstance();
    }

    @Override
    public String getContentType() {
        // The same content type as WebCartFragment and WebCartFragmentGenerator.
        return "WEB_CART";
    }
}
