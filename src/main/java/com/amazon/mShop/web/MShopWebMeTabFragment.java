package com.amazon.mShop.web;

import com.amazon.mobile.mash.api.NavigationParameters;

/**
 * The web page of the Me bottom tab (MShopWebMeTabFragmentGenerator), in the marketplaces whose
 * Me tab is a web page rather than a SSNAP feature (CXINavigationGroup).
 */
public class MShopWebMeTabFragment extends MShopWebMigrationFragment {

    public static MShopWebMeTabFragment newInstance(final NavigationParameters navigationParams) {
        final MShopWebMeTabFragment fragment = new MShopWebMeTabFragment();
        fragment.setArguments(null, navigationParams);
        return fragment;
    }
}
