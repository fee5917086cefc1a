/*
 * Builds LocalizationPreferences directly, creating a fresh MozartDebugPreferences from the
 * application on every call instead of receiving one injected.
 */
package com.amazon.shopkit.service.localization.impl.preferences;

import android.app.Application;

import com.amazon.internationalization.service.localizationconfiguration.LocalizationConfigurationService;
import com.amazon.mShop.mozart.MozartDebugPreferences;

public class LocalizationPreferencesFactory {

    public LocalizationPreferences create(final Application app, final LocalizationConfigurationService localizationConfigurationService) {
        return new LocalizationPreferences(app, localizationConfigurationService, new MozartDebugPreferences(app));
    }

}
