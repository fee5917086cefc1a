package com.amazon.mShop.android.web;

/**
 * Told of the page events of a Windowshop web view: the page became visible, finished loading, or
 * failed to load.
 */
public interface WindowshopWebViewSubscriber {
    void onPageVisible();

    void onPageFinished();

    void onError();
}
