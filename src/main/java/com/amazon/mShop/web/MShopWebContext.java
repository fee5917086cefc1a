package com.amazon.mShop.web;

import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.navigate.FragmentStack;

import org.apache.cordova.CordovaInterface;

/**
 * An activity that hosts web pages in a fragment stack.
 */
public interface MShopWebContext {
    FragmentStack getFragmentStack();

    /** Called when a page asks to go back and no page is left to go back to. */
    void onUnhandledGoback();

    MShopWebViewClient createWebViewClient(CordovaInterface cordova, MASHWebView webView);
}
