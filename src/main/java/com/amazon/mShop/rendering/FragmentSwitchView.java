package com.amazon.mShop.rendering;

import android.support.v4.app.Fragment;

/**
 * Implemented by the view hosting a fragment, which can be queried for the current fragment.
 */
@Deprecated
public interface FragmentSwitchView {
    /**
     * Queried for the fragment the hosting view currently displays.
     */
    Fragment getCurrentFragment();
}
