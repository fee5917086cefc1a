/*
 * Web view client for the kids wishlist fragment. It keeps the base mShop client setup, but every
 * URL-loading decision goes to the shared controller along with the fragment.
 */
package com.amazon.mShop.kwl;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.amazon.mShop.web.MShopWebViewClient;
import com.amazon.mobile.mash.MASHWebView;

class KidsWishlistWebViewClient extends MShopWebViewClient {
    KidsWishlistExperienceFragment mFragment;

    public KidsWishlistWebViewClient(KidsWishlistExperienceFragment fragment,
                                     MASHWebView mashWebView) {
        super(fragment, mashWebView);
        mFragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return KidsWishlistController.getInstance().shouldOverrideUrlLoading(view, request, mFragment);
    }
}
