/*
 * Hosts the web wish list fragment in a migration activity. createFragment requires a non-empty
 * web view URL in the arguments, turns it into navigation parameters and builds the fragment
 * through WebWishListFragmentGenerator, carrying over the public-URL launch flag. getUrl reports
 * the fragment's URL once a fragment exists and the superclass URL before that.
 */
package com.amazon.mShop.wishlist;

import android.os.Bundle;

import com.amazon.mShop.web.MShopWebMigrationActivity;
import com.amazon.mShop.web.MShopWebMigrationFragment;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.constants.WebConstants;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.util.Map;

/**
 * Web wishlist activity for migration
 */
public class WebWishListMigrationActivity extends MShopWebMigrationActivity {

    /**
     * Creates the web wish list Url based on bundle parameters
     * @param models values added as URL params to the wish list url
     * @return the wish list url
     */
    public static String createWishListUrl(Map<String, String> models) {
        // Delegates so the activity and the fragment share one URL builder.
        return WebWishListFragment.createWishListUrl(models);
    }


    @Override
    public String getUrl() {
        final MShopWebMigrationFragment fragment = getFragment();
        String url = null;
        if (fragment != null) {
            url = fragment.getUrl();
        } else {
            url = super.getUrl();
        }
        return url;
    }

    @Override
    public MShopWebMigrationFragment createFragment(final Bundle arguments) {
        final String urlString = arguments.getString(WebConstants.getWebViewUrlKey());
        // Checked before NavigationParameters.get, so a null or empty URL fails here with
        // IllegalArgumentException.
        Preconditions.checkArgument(!Strings.isNullOrEmpty(urlString), "Provide Url in arguments to WebWebWishListFragment");
        NavigationParameters navigationParameters = NavigationParameters.get(urlString);
        boolean launchFromPublicURL = arguments.getBoolean("Launch_From_Public_Url", false);
        final WebWishListFragmentGenerator fragmentGenerator = new WebWishListFragmentGenerator(navigationParameters, launchFromPublicURL);
        return fragmentGenerator.newInstance();
    }

    @Override
    public String getContentType() {
        return "WebWishList";
    }
}
