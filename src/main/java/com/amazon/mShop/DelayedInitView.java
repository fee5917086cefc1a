package com.amazon.mShop;

/**
 * A view that finishes setting itself up once it has been pushed on screen.
 */
public interface DelayedInitView {

    void onPushViewCompleted();
}
