/*
 * Maps a wishlist address to the single intent that WSWishListActivity builds for itself.
 */
package com.amazon.windowshop.publicurl;

import android.content.Intent;

import com.amazon.windowshop.wishlist.WSWishListActivity;

/**
 * URL processor for wishlist URL
 */
public final class WishlistURLProcessor extends PublicURLProcessor {

    @Override
    protected String getEntryRefmarker() {
        return "pub_url_wish";
    }

    @Override
    public final Intent[] buildIntent() {
        Intent[] ret = { WSWishListActivity.createIntentWithAction() };
        return ret;
    }
}
