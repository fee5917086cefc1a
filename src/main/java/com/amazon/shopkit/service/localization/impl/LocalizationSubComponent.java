/*
 * Singleton-scoped subcomponent that gives the localization module its startup task service,
 * LocalizationImpl and preference manager implementation, and injects fields into
 * SaveCustomerPreferencesStartupTask; its bindings come from
 * LocalizationSubComponentShopKitDaggerModule.
 */
package com.amazon.shopkit.service.localization.impl;

import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.shopkit.service.localization.impl.util.LocalizationPreferenceManagerImpl;

import dagger.Subcomponent;

import javax.inject.Singleton;

@Subcomponent(modules = {LocalizationSubComponentShopKitDaggerModule.class})
@Singleton
public interface LocalizationSubComponent {
    StartupTaskService getStartupTaskService();

    LocalizationImpl getLocalizationImpl();

    LocalizationPreferenceManagerImpl getLocalizationPreferenceManagerImpl();

    void inject(SaveCustomerPreferencesStartupTask saveCustomerPreferencesStartupTask);
}
