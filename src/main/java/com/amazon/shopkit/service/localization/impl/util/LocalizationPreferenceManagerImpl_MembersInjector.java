/*
 * Dagger members injector that fills the mPreferences field of LocalizationPreferenceManagerImpl
 * from a provider of MShopLocalizationPreferences. The create factory stores the provider once.
 * injectMembers then reads a value from it for each instance it injects. The static helper does
 * the same with a provider passed on each call.
 */
package com.amazon.shopkit.service.localization.impl.util;

import com.amazon.shopkit.service.localization.impl.preferences.MShopLocalizationPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalizationPreferenceManagerImpl_MembersInjector implements MembersInjector<LocalizationPreferenceManagerImpl> {
    private final Provider<MShopLocalizationPreferences> mPreferencesProvider;

    public LocalizationPreferenceManagerImpl_MembersInjector(Provider<MShopLocalizationPreferences> preferencesProvider) {
        this.mPreferencesProvider = preferencesProvider;
    }

    public static MembersInjector<LocalizationPreferenceManagerImpl> create(Provider<MShopLocalizationPreferences> preferencesProvider) {
        return new LocalizationPreferenceManagerImpl_MembersInjector(preferencesProvider);
    }

    @Override
    public void injectMembers(LocalizationPreferenceManagerImpl instance) {
        // A null target is rejected with an explicit message before the provider is read.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mPreferences = this.mPreferencesProvider.get();
    }

    /**
     * Unlike injectMembers, this has no null check, so a null instance fails with a plain
     * NullPointerException at the field write.
     */
    public static void injectMPreferences(LocalizationPreferenceManagerImpl instance, Provider<MShopLocalizationPreferences> preferencesProvider) {
        instance.mPreferences = preferencesProvider.get();
    }
}
