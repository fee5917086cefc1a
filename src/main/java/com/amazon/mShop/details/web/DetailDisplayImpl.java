/*
 * Adapts a FragmentStack to the retail search DetailDisplayInterface: show and hide switch the
 * stack between VISIBLE and GONE, back checks and back navigation go to the stack, and loadUrl and
 * clearBackstack do nothing.
 */
package com.amazon.mShop.details.web;

import android.util.Log;
import android.view.View;

import com.amazon.mobile.mash.navigate.FragmentStack;
import com.amazon.mobile.mash.navigate.NavigationFailedException;
import com.amazon.retailsearch.android.api.display.DetailDisplayInterface;

public class DetailDisplayImpl
        implements DetailDisplayInterface {
    private static final String TAG = DetailDisplayImpl.class.getSimpleName();
    private final FragmentStack mFragmentStack;

    public DetailDisplayImpl(FragmentStack fragmentStack) {
        mFragmentStack = fragmentStack;
    }

    @Override
    public void loadUrl(String url) {
    }

    @Override
    public void hide() {
        // GONE rather than INVISIBLE, so the stack also gives up its layout space.
        mFragmentStack.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        mFragmentStack.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearBackstack() {
    }

    @Override
    public boolean canGoBack() {
        return mFragmentStack.canGoBack();
    }

    @Override
    public void goBack() {
        // A failed back navigation is logged and swallowed, so callers never see
        // NavigationFailedException.
        try {
            mFragmentStack.goBack();
        } catch (NavigationFailedException e) {
            Log.e(TAG, "Failed to navigate", e);
        }
    }
}
