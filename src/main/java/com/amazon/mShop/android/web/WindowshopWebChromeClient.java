package com.amazon.mShop.android.web;

import com.amazon.mobile.mash.MASHWebChromeClient;
import com.amazon.windowshop.web.WebFragment;

/**
 * The MASH chrome client of a web view hosted by a WebFragment; the fragment is its Cordova
 * interface.
 */
public class WindowshopWebChromeClient extends MASHWebChromeClient {
    protected final WebFragment mFragment;

    public WindowshopWebChromeClient(final WebFragment fragment) {
        super(fragment, fragment.getWebView());
        mFragment = fragment;
    }
}
