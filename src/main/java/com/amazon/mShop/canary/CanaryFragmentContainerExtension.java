/*
 * Supplies a bottom bar view that always reports itself visible and cannot be hidden; setVisible
 * calls are ignored.
 */
package com.amazon.mShop.canary;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.chrome.extensions.BarExtension;

/**
 * Bottom fixed bar extension that holds the canary fragment container view.
 */
public class CanaryFragmentContainerExtension implements BarExtension.BottomFixed {
    private View mView;

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public void setVisible(boolean visible) {
        //do nothing
    }

    public boolean couldBeHidden() {
        return false;
    }

    @Override
    public View getView(Context context) {
        // The view is inflated lazily from the first context passed in and then returned on every
        // later call, whatever context is given.
        if (mView == null) {
            mView = LayoutInflater.from(context)
                .inflate(com.amazon.mShop.canary.R.layout.canary_fragment_container, null);
        }
        return mView;
    }

    @Override
    public int getHeightInPixels(Resources resources) {
        // allow content to define size
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getContentAffinity() {
        return 0;
    }
}
