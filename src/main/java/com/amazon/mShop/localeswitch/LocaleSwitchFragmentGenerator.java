package com.amazon.mShop.localeswitch;

import android.support.v4.app.Fragment;

import com.amazon.mShop.rendering.FragmentGenerator;

/**
 * Generates instances of the locale switch page.
 */
public class LocaleSwitchFragmentGenerator extends FragmentGenerator {

    /**
     * Each call returns a fresh fragment with no arguments or shared state.
     */
    @Override
    public Fragment newInstance() {
        return new LocaleSwitchFragment();
    }
}
