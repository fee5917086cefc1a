/*
 * Extends the device information so that debug preferences can override the detected country and
 * language. When a preference holds a value it is returned as is, and otherwise the inherited
 * detection runs. All other behavior is inherited unchanged.
 */
package com.amazon.internationalization.service.localizationsuggestion.impl;

import android.content.Context;
import android.util.Log;

import com.amazon.mShop.mozart.MozartDebugPreferences;
import com.amazon.mShop.mozart.MozartDebugSettings;

/**
 * Device information whose country and language can be overridden from the debug settings
 */
public class DeviceInformationDebug extends DeviceInformation {
    private static final String TAG = DeviceInformationDebug.class.getSimpleName();

    private final MozartDebugPreferences mPreferences;

    public DeviceInformationDebug(final Context context, final CountryDetector countryDetector,
            final MozartDebugPreferences preferences) {
        super(context, countryDetector);
        mPreferences = preferences;
    }

    @Override
    public CountryInformation detectCountry() {
        // Any non-null stored value wins, even an empty one. It is tagged with the detection
        // method "debug" so callers can tell it from a real detection.
        final String detectedCountry = mPreferences.get(MozartDebugSettings.Country);
        if (detectedCountry != null) {
            Log.d(TAG, "Overwrote detected country with value from Debug Settings: "
                    + detectedCountry);
            return new CountryInformation(detectedCountry, "debug");
        }
        return super.detectCountry();
    }

    @Override
    public String detectLanguage() {
        // Follows the same rule as country. The stored value is returned without any check that it
        // is a valid language code.
        final String detectedLanguage = mPreferences.get(MozartDebugSettings.Language);
        if (detectedLanguage != null) {
            Log.d(TAG, "Overwrote detected language with value from Debug Settings: "
                    + detectedLanguage);
            return detectedLanguage;
        }
        return super.detectLanguage();
    }

}
