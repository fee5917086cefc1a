/*
 * Answers isFiretablet() by asking DeviceInformation.isFireDevice() only once, then keeping both
 * the answer and a saved marker in the localization SharedPreferences, so later calls, even after
 * a restart, read the stored value.
 */
package com.amazon.internationalization.service.localizationconfiguration.impl;

import android.content.SharedPreferences;

import com.amazon.core.services.deviceinformation.DeviceInformation;
import com.amazon.internationalization.service.localization.preferences.LocalizationDataStore;
import com.amazon.platform.service.ShopKitProvider;

public class DeviceContextImpl implements DeviceContext {

    private final static String FIRE_TABLET_INFO_SAVED = "FireTabletInfoSaved";
    private final static String IS_FIRETABLET = "IsFireTablet";

    private final SharedPreferences mSharedPreferences;

    public DeviceContextImpl(LocalizationDataStore preferences) {
        mSharedPreferences = preferences.preferences();
    }

    @Override
    public boolean isFiretablet() {
        // The saved marker separates "never checked" from a stored false; without it, every device
        // whose answer is false would query the service again.
        if(!mSharedPreferences.getBoolean(FIRE_TABLET_INFO_SAVED, false)) {
            boolean isFireTablet = ShopKitProvider.getService(DeviceInformation.class).isFireDevice();
            // apply() writes asynchronously, so the value just computed is returned directly
            // instead of being read back.
            mSharedPreferences.edit().putBoolean(FIRE_TABLET_INFO_SAVED, true).putBoolean(IS_FIRETABLET, isFireTablet).apply();
            return isFireTablet;
        } else {
            return mSharedPreferences.getBoolean(IS_FIRETABLET, false);
        }
    }
}
