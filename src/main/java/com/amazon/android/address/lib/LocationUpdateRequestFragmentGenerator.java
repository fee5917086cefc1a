package com.amazon.android.address.lib;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.amazon.mShop.rendering.FragmentGenerator;

/**
 * Location request fragment generator, that renders fragment with the framework that includes
 * navigation bar with title.
 */
public class LocationUpdateRequestFragmentGenerator extends FragmentGenerator {

    /**
     * The fragment arguments which carry the parameters needed to render the location
     * request fragment.
     */
    private Bundle mArguments;

    /**
     * Constructor that sets the arguments needed to render the location request fragment.
     *
     * @param arguments Bundle object that carry the arguments.
     */
    public LocationUpdateRequestFragmentGenerator(final Bundle arguments) {
        super();
        // Stored unchanged and handed to every fragment this generator creates; the fragment
        // requires them to be non-null.
        mArguments = arguments;
    }

    @Override
    public Fragment newInstance() {
        // Provide the location request fragment as a part of this framework fragment.
        return LocationUpdateRequestFragment.newInstance(mArguments);
    }
}
