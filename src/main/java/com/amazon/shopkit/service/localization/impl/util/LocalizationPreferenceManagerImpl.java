/*
 * Clears stored localization preferences by delegating to an MShopLocalizationPreferences
 * instance, which comes from the localization component or is passed in directly.
 */
package com.amazon.shopkit.service.localization.impl.util;

import com.amazon.shopkit.service.localization.impl.dagger.LocalizationComponentProvider;
import com.amazon.shopkit.service.localization.impl.preferences.MShopLocalizationPreferences;
import com.amazon.shopkit.service.localization.util.LocalizationPreferenceManager;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

public class LocalizationPreferenceManagerImpl implements LocalizationPreferenceManager {

    @Inject
    MShopLocalizationPreferences mPreferences;

    @SuppressWarnings("WeakerAccess")
    public LocalizationPreferenceManagerImpl() {
        LocalizationComponentProvider.getComponent().inject(this);
    }

    /**
     * Takes the preferences directly instead of from the component; null is rejected with
     * IllegalArgumentException by Preconditions.checkArgument.
     */
    LocalizationPreferenceManagerImpl(final MShopLocalizationPreferences localizationPreferences) {
        Preconditions.checkArgument(localizationPreferences != null, "mShopLocalizationPreferences cannot be null");
        mPreferences = localizationPreferences;
    }

    @Override
    public void clearLocalizationPreferences() {
        mPreferences.clearPreferences();
    }
}
