package com.amazon.mShop.startup;

import android.os.Bundle;

import com.amazon.mShop.web.MShopModalWebActivity;
import com.amazon.mobile.mash.util.MASHNavigationTimeUtil;

/**
 * Opens the localization selection as a modal web screen that is kept out of the app start time.
 */
public class StartupLocalizationSelectionActivity extends MShopModalWebActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Skip the 'App Start Time' measurement for this screen
		MASHNavigationTimeUtil.setNeedToUseAppStartTime(false);
	}
}
