/*
 * Maps a public cart address to a two-intent stack, the home screen with the cart above it, so
 * backing out of the cart lands on home.
 */
package com.amazon.windowshop.publicurl;

import android.content.Intent;

import com.amazon.windowshop.cart.CartActivity;
import com.amazon.windowshop.home.HomeActivity;

/**
 * URL processor for cart URL
 */
public final class CartURLProcessor extends PublicURLProcessor {

    @Override
    protected String getEntryRefmarker() {
        return "pub_url_cart";
    }

    @Override
    public final Intent[] buildIntent() {
        // Home comes first, so it is the intent that processIntent gives the new-task flags, and
        // it sits beneath the cart.
        Intent homeIntent = new Intent(mActivity, HomeActivity.class);
        homeIntent.setAction(Intent.ACTION_MAIN);
        Intent cartIntent = new Intent(mActivity, CartActivity.class);
        Intent[] ret = { homeIntent, cartIntent};
        return ret;
    }
}
