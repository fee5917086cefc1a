package com.amazon.shopkit.service.localization.impl.util;

import android.content.Context;
import android.util.Log;

import com.amazon.internationalization.service.localization.preferences.LocalizationDataStore;
import com.amazon.mShop.mozart.MozartDebugPreferencesService;
import com.amazon.mShop.mozart.MozartDebugSettings;
import com.amazon.platform.service.ShopKitProvider;

import java.util.Locale;

/**
 * Extends {@link DeviceInformation} and overrides {@link #getDeviceLocale()} and {@link #detectCountry()}
 * using debug settings.
 */
public class DebugDeviceInformation extends DeviceInformation {

    private static final String TAG = DebugDeviceInformation.class.getSimpleName();

    public DebugDeviceInformation(Context context,
                                  LocalizationDataStore localizationDataStore,
                                  CountryDetector countryDetector) {
        super(context, localizationDataStore, countryDetector);
    }

    /**
     * Retrieve the device locale ({@link Locale}) using the language and country saved in Debug Settings.
     *
     * If there is no language and/or country settings in the Debug Settings, fall back to the default locale in
     * {@link DeviceInformation}.
     *
     * @return The device {@link Locale}
     */
    @Override
    public Locale getDeviceLocale() {
        final String language = ShopKitProvider.getService(MozartDebugPreferencesService.class).get(MozartDebugSettings.Language);
        final String country = ShopKitProvider.getService(MozartDebugPreferencesService.class).get(MozartDebugSettings.Country);
        // A debug locale needs both values. With only one set, the real device locale is used,
        // although detectCountry() still honours a lone debug country.
        if (language != null && country != null) {
            return new Locale(language, country);
        } else {
            return super.getDeviceLocale();
        }
    }

    @Override
    public CountryInformation detectCountry() {
        // Read on every call and not cached, unlike the base class, so a changed debug country
        // takes effect at once. The detection method is then reported as "debug".
        final String country = ShopKitProvider.getService(MozartDebugPreferencesService.class).get(MozartDebugSettings.Country);
        if (country != null) {
            Log.d(TAG, "Overwrote detected country with value from Debug Settings: " + country);
            return new CountryInformation(country, "debug");
        }
        return super.detectCountry();
    }
}
