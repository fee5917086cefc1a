/*
 * Dagger factory that builds a new LocalizationPreferences on every get by pulling the
 * application, configuration service and debug preferences from their providers. The constructor
 * and static create only store the providers and resolve nothing, so the providers' scopes decide
 * whether those dependencies are shared between instances.
 */
package com.amazon.shopkit.service.localization.impl.preferences;

import android.app.Application;

import com.amazon.internationalization.service.localizationconfiguration.LocalizationConfigurationService;
import com.amazon.mShop.mozart.MozartDebugPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalizationPreferences_Factory implements
    Factory<LocalizationPreferences> {
  private final Provider<Application> contextProvider;

  private final Provider<LocalizationConfigurationService>
      localizationConfigurationServiceProvider;

  private final Provider<MozartDebugPreferences> mozartDebugPreferencesProvider;

  public LocalizationPreferences_Factory(
      Provider<Application> contextProvider,
      Provider<LocalizationConfigurationService>
          localizationConfigurationServiceProvider,
      Provider<MozartDebugPreferences> mozartDebugPreferencesProvider) {  
    // These asserts only check when assertions are enabled; otherwise a null provider fails on the
    // first get.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert localizationConfigurationServiceProvider != null;
    this.localizationConfigurationServiceProvider =
        localizationConfigurationServiceProvider;
    assert mozartDebugPreferencesProvider != null;
    this.mozartDebugPreferencesProvider = mozartDebugPreferencesProvider;
  }

  @Override
  public LocalizationPreferences get() {  
    // Argument order matches the LocalizationPreferences constructor, whose own precondition
    // checks reject a null from any provider with IllegalArgumentException.
    return new LocalizationPreferences(
        contextProvider.get(),
        localizationConfigurationServiceProvider.get(),
        mozartDebugPreferencesProvider.get());
  }

  public static Factory<LocalizationPreferences> create(
      Provider<Application> contextProvider,
      Provider<LocalizationConfigurationService>
          localizationConfigurationServiceProvider,
      Provider<MozartDebugPreferences> mozartDebugPreferencesProvider) {  
    return new LocalizationPreferences_Factory(
        contextProvider,
        localizationConfigurationServiceProvider,
        mozartDebugPreferencesProvider);
  }
}
