/*
 * Dagger factory that builds a LocalizationPickerParameter from the preferences its provider
 * supplies. get does not cache anything, so each call constructs a new instance.
 */
package com.amazon.shopkit.service.localization.impl.startup;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalizationPickerParameter_Factory implements Factory<LocalizationPickerParameter> {
  private final Provider<LocalizationPickerPreferences> localizationPickerPreferencesProvider;

  public LocalizationPickerParameter_Factory(
      Provider<LocalizationPickerPreferences> localizationPickerPreferencesProvider) {
    this.localizationPickerPreferencesProvider = localizationPickerPreferencesProvider;
  }

  @Override
  public LocalizationPickerParameter get() {
    return new LocalizationPickerParameter(localizationPickerPreferencesProvider.get());
  }

  public static Factory<LocalizationPickerParameter> create(
      Provider<LocalizationPickerPreferences> localizationPickerPreferencesProvider) {
    return new LocalizationPickerParameter_Factory(localizationPickerPreferencesProvider);
  }
}
