package com.amazon.mShop.rendering.api;

import android.support.v4.app.Fragment;

/**
 * An activity that hosts a current (top) fragment.
 */
public interface FragmentContainer {
    Fragment getFragment();
}
