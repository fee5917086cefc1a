/*
 * Maps a public home page address to a single intent that opens the home screen as a main action.
 */
package com.amazon.windowshop.publicurl;

import android.content.Intent;

import com.amazon.windowshop.home.HomeActivity;

/**
 * URL processor for home page URL
 */
public final class HomeURLProcessor extends PublicURLProcessor {

    @Override
    protected String getEntryRefmarker() {
        return "pub_url_home";
    }

    @Override
    public final Intent[] buildIntent() {
        Intent homeIntent = new Intent(mActivity, HomeActivity.class);
        homeIntent.setAction(Intent.ACTION_MAIN);
        Intent[] ret = { homeIntent};
        return ret;
    }
}
