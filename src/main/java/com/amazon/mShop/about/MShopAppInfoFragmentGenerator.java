package com.amazon.mShop.about;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.amazon.mShop.rendering.FragmentGenerator;

/**
 * Fragment generator for the app info page.
 */
public class MShopAppInfoFragmentGenerator extends FragmentGenerator {

    /**
     * Arguments bundle
     */
    private Bundle mArguments;

    /**
     * Set arguments.
     *
     * @param arguments Arguments bundle
     */
    public MShopAppInfoFragmentGenerator(final Bundle arguments) {
        // Every fragment this generator creates receives this same bundle as its arguments.
        mArguments = arguments;
    }

    /**
     * Builds a new fragment on each call.
     */
    @Override
    public Fragment newInstance() {
        return MShopAppInfoFragment.newInstance(mArguments);
    }
}
