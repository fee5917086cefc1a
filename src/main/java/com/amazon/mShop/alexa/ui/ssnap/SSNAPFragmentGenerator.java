/*
 * Wraps an already built fragment and its launch Bundle so they fit the FragmentGenerator
 * interface, and reports the fixed content type "ssnap-alexa".
 */
package com.amazon.mShop.alexa.ui.ssnap;

import android.os.Bundle;

import android.support.v4.app.Fragment;

import com.amazon.mShop.rendering.FragmentGenerator;
import com.amazon.mShop.rendering.api.ContentTypeProvider;

public class SSNAPFragmentGenerator extends FragmentGenerator implements ContentTypeProvider {
    private static final String CONTEXT_TYPE = "ssnap-alexa";

    private final Bundle mLaunchParameters;
    private final Fragment mFragment;

    public SSNAPFragmentGenerator(final Fragment fragment, final Bundle launchParameters) {
        this.mFragment = fragment;
        this.mLaunchParameters = launchParameters;
    }

    @Override
    public Fragment newInstance() {
        // Returns the same instance on every call rather than creating a new fragment.
        return mFragment;
    }

    @Override
    public Bundle getParameters() {
        return mLaunchParameters;
    }

    @Override
    public String getContentType() {
        // Unlike SSNAPFragment, no metric identifier is appended.
        return CONTEXT_TYPE;
    }
}
