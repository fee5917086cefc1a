/*
 * Creates the store-cart variant of the web cart fragment and reports STORE_CART as its content
 * type.
 */
package com.amazon.mShop.storecart;

import android.os.Bundle;

import com.amazon.mShop.cart.web.WebCartFragment;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.util.Util;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

public class StoreCartFragment extends WebCartFragment {
    /**
     * Throws IllegalArgumentException when navigationParameters is null, so callers fail at
     * creation instead of at a later use of the parameters.
     */
    static StoreCartFragment newStoreCartFragment(@Nonnull final NavigationParameters navigationParameters,
            final boolean launchFromPublicURL) {
        Preconditions.checkArgument(navigationParameters != null, "NavigationParameters cannot be null");
        final Bundle args = new Bundle();
        args.putBoolean("Launch_From_Public_Url", launchFromPublicURL);


        final StoreCartFragment fragment = new StoreCartFragment();

        // With an empty session ID, the fragment comes back without arguments, so neither the
        // launch flag nor the navigation parameters reach it.
        if (!Util.isEmpty(CookieBridge.getCurrentSessionId())) {
            // Arguments are only set when there is a current session ID.
            fragment.setArguments(args, navigationParameters);
        }


        return fragment;
    }

    @Override
    public String getContentType() {
        return "STORE_CART";
    }
}
