/*
 * Web migration activity for the startup localization selection screen: its content comes from
 * StartupLocalizationSelectionFragment, built from the given arguments, and it reports the fixed
 * content type StartupLocalizationSelection.
 */
package com.amazon.mShop.startup;

import android.os.Bundle;

import com.amazon.mShop.web.MShopModalWebMigrationActivity;
import com.amazon.mShop.web.MShopWebMigrationFragment;

/**
 * Startup Localization Selection Migration Activity
 */
public class StartupLocalizationSelectionMigrationActivity extends MShopModalWebMigrationActivity {

    @Override
    public MShopWebMigrationFragment createFragment(Bundle args) {
        return StartupLocalizationSelectionFragment.newInstance(args);
    }

    @Override
    public String getContentType() {
        return "StartupLocalizationSelection";
    }
}
