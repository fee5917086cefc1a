/*
 * Supplies a new StoreModesDevToolsFragment on every newInstance call, for use when navigation
 * pushes the dev tools screen.
 */
package com.amazon.mShop.storemodes.devtools

import android.support.v4.app.Fragment

import com.amazon.mShop.rendering.FragmentGenerator

class StoreModesDevToolsFragmentGenerator : FragmentGenerator() {
    override fun newInstance(): Fragment {
        return StoreModesDevToolsFragment();
    }
}
