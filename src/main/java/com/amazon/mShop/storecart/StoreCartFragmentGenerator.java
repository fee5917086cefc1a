/*
 * Gives the navigation service a factory for store-cart fragments. The parent generator keeps the
 * navigation parameters and public-URL flag passed at construction, and each newInstance call
 * passes them on to StoreCartFragment's factory.
 */
package com.amazon.mShop.storecart;

import android.net.Uri;

import com.amazon.mShop.cart.web.WebCartFragmentGenerator;
import com.amazon.mShop.rendering.api.WebFragmentGenerator;
import com.amazon.mobile.mash.api.NavigationParameters;

class StoreCartFragmentGenerator extends WebCartFragmentGenerator implements WebFragmentGenerator
{
    public StoreCartFragmentGenerator(
            final NavigationParameters navigationParameters,
            final boolean launchFromPublicURL)
    {
        super(navigationParameters, launchFromPublicURL);
    }

    @Override
    public StoreCartFragment newInstance()
    {
        // Fails with IllegalArgumentException if the generator was built with null navigation
        // parameters.
        return StoreCartFragment.newStoreCartFragment(mNavigationParameters, mLaunchFromPublicURL);
    }

    @Override
    public Uri getUri() {
        // Yields null instead of throwing when no navigation parameters were given.
        return (mNavigationParameters != null) ? mNavigationParameters.getTargetUri() : null;
    }

    @Override
    public String getContentType() {
        return "STORE_CART";
    }
}
