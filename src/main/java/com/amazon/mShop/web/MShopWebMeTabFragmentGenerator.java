/*
 * Builds an MShopWebMeTabFragment from the inherited parameters instead of the migration fragment,
 * without stamping the click time; the jump-start behavior is inherited unchanged.
 */
package com.amazon.mShop.web;

import android.support.v4.app.Fragment;

import com.amazon.mobile.mash.api.NavigationParameters;

/**
 * Generates MShopWebMeTabFragment.
 */
public class MShopWebMeTabFragmentGenerator extends MShopWebFragmentGenerator {

    public MShopWebMeTabFragmentGenerator(NavigationParameters navigationParameters) {
        super(navigationParameters);
    }

    @Override
    public Fragment newInstance() {
        return MShopWebMeTabFragment.newInstance(getNavigationParameters());
    }
}
