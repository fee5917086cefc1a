package com.amazon.mShop.navigation;

import android.support.v4.app.Fragment;

import com.amazon.mShop.rendering.FragmentGenerator;

/**
 * Generates a debug fragment named by its class name, for debug screens pushed onto the current
 * navigation stack.
 */
public class NativeDebugFragmentGenerator extends FragmentGenerator {
    private final String mFragmentClassName;

    public NativeDebugFragmentGenerator(String fragmentClassName) {
        mFragmentClassName = fragmentClassName;
    }

    @Override
    public Fragment newInstance() {
        try {
            return (Fragment) Class.forName(mFragmentClassName).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create debug fragment " + mFragmentClassName, e);
        }
    }
}
