package com.amazon.mShop.debug;

import android.os.Bundle;

import com.amazon.mShop.AmazonActivity;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import javax.inject.Inject;

/**
 * Shows the debug settings of a debug build (from the navigation menu's debug entry).
 */
public class DebugSettingsActivity extends AmazonActivity implements DebuggableActivity {

    @Inject
    Localization mLocalization;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLocalization = ShopKitProvider.getService(Localization.class);
        setRootView(new DebugSettingsView(this));
    }
}
