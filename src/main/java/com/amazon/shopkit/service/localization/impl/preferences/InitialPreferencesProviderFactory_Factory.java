/*
 * Dagger Factory that builds InitialPreferencesProviderFactory by passing one value from each of
 * four Providers to its package-private constructor. Every get() call asks each Provider again, so
 * whether dependencies are shared between instances is decided by the Provider bindings.
 */
package com.amazon.shopkit.service.localization.impl.preferences;

import com.amazon.shopkit.service.localization.impl.startup.LocalizationPickerParameter;
import com.amazon.shopkit.service.localization.impl.util.DeviceInformationFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InitialPreferencesProviderFactory_Factory implements Factory<InitialPreferencesProviderFactory> {
  private final Provider<MShopLocalizationPreferences> localizationPreferencesProvider;
  private final Provider<LocalizationPickerParameter> localizationPickerParameterProvider;
  private final Provider<DeviceInformationFactory> deviceInformationFactoryProvider;
  /**
   * Provider of the LocaleProvider dependency, despite the field name matching the dependency
   * type.
   */
  private final Provider<LocaleProvider> localeProvider;

  public InitialPreferencesProviderFactory_Factory(Provider<MShopLocalizationPreferences> localizationPreferencesProvider, Provider<LocalizationPickerParameter> localizationPickerParameterProvider, Provider<DeviceInformationFactory> deviceInformationFactoryProvider, Provider<LocaleProvider> localeProvider) {  
    this.localizationPreferencesProvider = localizationPreferencesProvider;
    this.localizationPickerParameterProvider = localizationPickerParameterProvider;
    this.deviceInformationFactoryProvider = deviceInformationFactoryProvider;
    this.localeProvider = localeProvider;
  }

  @Override
  public InitialPreferencesProviderFactory get() {  
    // Arguments must follow the constructor order: preferences, picker parameter, device
    // information factory, locale provider. Swapping two same-typed slots would compile wrongly
    // only if the types matched, so the order is checked by types here.
    return new InitialPreferencesProviderFactory(
        localizationPreferencesProvider.get(), localizationPickerParameterProvider.get(), deviceInformationFactoryProvider.get(), localeProvider.get());
  }

  /**
   * Static entry point that wraps the four Providers without calling any of them; construction is
   * deferred until get().
   */
  public static Factory<InitialPreferencesProviderFactory> create(Provider<MShopLocalizationPreferences> localizationPreferencesProvider, Provider<LocalizationPickerParameter> localizationPickerParameterProvider, Provider<DeviceInformationFactory> deviceInformationFactoryProvider, Provider<LocaleProvider> localeProvider) {  
    return new InitialPreferencesProviderFactory_Factory(localizationPreferencesProvider, localizationPickerParameterProvider, deviceInformationFactoryProvider, localeProvider);
  }
}
