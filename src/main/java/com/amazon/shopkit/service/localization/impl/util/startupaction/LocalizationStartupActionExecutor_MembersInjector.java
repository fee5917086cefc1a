/*
 * Dagger members injector for LocalizationStartupActionExecutor that fills its two preference
 * fields, mShopLocalizationPreferences and localizationPickerPreferences, each from its own
 * provider. The create factory stores both providers. injectMembers reads one value from each
 * provider for every instance it injects. The two static helpers each set a single field from a
 * provider passed on each call.
 */
package com.amazon.shopkit.service.localization.impl.util.startupaction;

import com.amazon.shopkit.service.localization.impl.preferences.MShopLocalizationPreferences;
import com.amazon.shopkit.service.localization.impl.startup.LocalizationPickerPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalizationStartupActionExecutor_MembersInjector implements MembersInjector<LocalizationStartupActionExecutor> {
    private final Provider<LocalizationPickerPreferences> localizationPickerPreferencesProvider;
    private final Provider<MShopLocalizationPreferences> mShopLocalizationPreferencesProvider;

    /**
     * The parameters come shop preferences first and picker preferences second, the reverse of the
     * field declarations, so callers of this constructor and of create must keep that order.
     */
    public LocalizationStartupActionExecutor_MembersInjector(Provider<MShopLocalizationPreferences> shopLocalizationPreferencesProvider, Provider<LocalizationPickerPreferences> pickerPreferencesProvider) {
        this.mShopLocalizationPreferencesProvider = shopLocalizationPreferencesProvider;
        this.localizationPickerPreferencesProvider = pickerPreferencesProvider;
    }

    public static MembersInjector<LocalizationStartupActionExecutor> create(Provider<MShopLocalizationPreferences> shopLocalizationPreferencesProvider, Provider<LocalizationPickerPreferences> pickerPreferencesProvider) {
        return new LocalizationStartupActionExecutor_MembersInjector(shopLocalizationPreferencesProvider, pickerPreferencesProvider);
    }

    @Override
    public void injectMembers(LocalizationStartupActionExecutor instance) {
        // A null instance fails here before either provider is read.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mShopLocalizationPreferences = this.mShopLocalizationPreferencesProvider.get();
        instance.localizationPickerPreferences = this.localizationPickerPreferencesProvider.get();
    }

    /**
     * Neither static helper checks for null, so a null instance fails at the field write.
     */
    public static void injectMShopLocalizationPreferences(LocalizationStartupActionExecutor instance, Provider<MShopLocalizationPreferences> shopLocalizationPreferencesProvider) {
        instance.mShopLocalizationPreferences = shopLocalizationPreferencesProvider.get();
    }

    public static void injectLocalizationPickerPreferences(LocalizationStartupActionExecutor instance, Provider<LocalizationPickerPreferences> pickerPreferencesProvider) {
        instance.localizationPickerPreferences = pickerPreferencesProvider.get();
    }
}
