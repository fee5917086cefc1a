/*
 * Creates WebWishListFragment instances from the navigation parameters held by the superclass and
 * a flag marking a launch from a public URL, and reports the WebWishList content type also used by
 * the activity and the service.
 */
package com.amazon.mShop.wishlist;

import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.web.MShopWebFragmentGenerator;
import com.amazon.mobile.mash.api.NavigationParameters;

/**
 * Fragment Generator for the wishlist
 */
public class WebWishListFragmentGenerator extends MShopWebFragmentGenerator implements ContentTypeProvider {

    private boolean mLaunchFromPublicURL;

    public WebWishListFragmentGenerator(NavigationParameters parameters, boolean launchFromPublicURL) {
        super(parameters);
        mLaunchFromPublicURL = launchFromPublicURL;
    }

    @Override
    public WebWishListFragment newInstance() {
        return WebWishListFragment.newInstance(getNavigationParameters(), mLaunchFromPublicURL);
    }

    @Override
    public String getContentType() {
        return "WebWishList";
    }
}
