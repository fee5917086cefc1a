package com.amazon.mShop.startup;

import android.os.Bundle;

import com.amazon.mShop.web.MShopModalWebFragment;
import com.amazon.mobile.mash.util.MASHNavigationTimeUtil;

/**
 * The localization selection as a modal web page, kept out of the app start time like
 * {@link StartupLocalizationSelectionActivity}.
 */
public class StartupLocalizationSelectionFragment extends MShopModalWebFragment {

    public static StartupLocalizationSelectionFragment newInstance(final Bundle params) {
        final StartupLocalizationSelectionFragment fragment = new StartupLocalizationSelectionFragment();
        fragment.setArguments(params, null);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Skip the 'App Start Time' measurement for this screen
        MASHNavigationTimeUtil.setNeedToUseAppStartTime(false);
    }
}
