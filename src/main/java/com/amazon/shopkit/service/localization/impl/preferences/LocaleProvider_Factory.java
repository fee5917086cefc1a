/*
 * Dagger Factory that creates a LocaleProvider from three Providers on every get() call. Each new
 * LocaleProvider calls create() on the supplied DeviceInformationFactory in its constructor, so
 * every instance holds its own DeviceInformation.
 */
package com.amazon.shopkit.service.localization.impl.preferences;

import com.amazon.shopkit.service.localization.impl.startup.LocalizationPickerParameter;
import com.amazon.shopkit.service.localization.impl.util.DeviceInformationFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocaleProvider_Factory implements Factory<LocaleProvider> {
  private final Provider<MShopLocalizationPreferences> localizationPreferencesProvider;
  private final Provider<DeviceInformationFactory> deviceInformationFactoryProvider;
  private final Provider<LocalizationPickerParameter> localizationPickerParameterProvider;

  public LocaleProvider_Factory(Provider<MShopLocalizationPreferences> localizationPreferencesProvider, Provider<DeviceInformationFactory> deviceInformationFactoryProvider, Provider<LocalizationPickerParameter> localizationPickerParameterProvider) {  
    this.localizationPreferencesProvider = localizationPreferencesProvider;
    this.deviceInformationFactoryProvider = deviceInformationFactoryProvider;
    this.localizationPickerParameterProvider = localizationPickerParameterProvider;
  }

  @Override
  public LocaleProvider get() {  
    // Argument order matches the constructor: preferences, device information factory, picker
    // parameter.
    return new LocaleProvider(localizationPreferencesProvider.get(), deviceInformationFactoryProvider.get(), localizationPickerParameterProvider.get());
  }

  /**
   * Only stores the Providers; none is invoked until get().
   */
  public static Factory<LocaleProvider> create(Provider<MShopLocalizationPreferences> localizationPreferencesProvider, Provider<DeviceInformationFactory> deviceInformationFactoryProvider, Provider<LocalizationPickerParameter> localizationPickerParameterProvider) {  
    return new LocaleProvider_Factory(localizationPreferencesProvider, deviceInformationFactoryProvider, localizationPickerParameterProvider);
  }
}
