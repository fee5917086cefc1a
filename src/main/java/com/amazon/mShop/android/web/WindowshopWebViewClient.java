package com.amazon.mShop.android.web;

import com.amazon.mobile.mash.MASHWebViewClient;

import org.apache.cordova.CordovaInterface;

/**
 * The MASH web view client of the Windowshop app's web views.
 */
public class WindowshopWebViewClient extends MASHWebViewClient {
    public WindowshopWebViewClient(final CordovaInterface cordova, final WindowshopWebView view) {
        super(cordova, view);
    }
}
