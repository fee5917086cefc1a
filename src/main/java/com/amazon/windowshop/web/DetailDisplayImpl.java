/*
 * Adapts a FragmentStack to the detail display interface: show and hide toggle the stack's
 * visibility, and back navigation is forwarded to the stack, with failures logged rather than
 * thrown.
 */
package com.amazon.windowshop.web;

import android.util.Log;
import android.view.View;

import com.amazon.mobile.mash.navigate.FragmentStack;
import com.amazon.mobile.mash.navigate.NavigationFailedException;
import com.amazon.retailsearch.android.api.display.DetailDisplayInterface;

/**
 * A controller for the fragment that displays details metadata
 */
public class DetailDisplayImpl implements DetailDisplayInterface {

    private static final String TAG = DetailDisplayImpl.class.getSimpleName();

    /**
     * Set only in the constructor; the visibility and navigation methods dereference it, so it
     * must not be null.
     */
    private FragmentStack mFragmentStack;

    public DetailDisplayImpl(final FragmentStack fragmentStack) {
        mFragmentStack = fragmentStack;
    }

    @Override
    public void loadUrl(final String url) {
    }

    @Override
    public void hide() {
        // GONE rather than INVISIBLE, so the hidden stack takes no layout space.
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
        try {
            // A failure is logged and swallowed, so callers get no sign that the back step did not
            // happen.
            mFragmentStack.goBack();
        } catch (final NavigationFailedException e) {
            Log.e(TAG, "Failed to navigate", e);
        }
    }

}
