/*
 * Dagger members injector that sets LocalizationPickerDataImpl's pickerPreferences field from a
 * provider. injectMembers rejects a null instance with a NullPointerException, while the static
 * injectPickerPreferences writes the field without that check. Each call asks the provider again,
 * so a repeated injection replaces the field with whatever the provider returns.
 */
package com.amazon.shopkit.service.localization.impl.startup;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalizationPickerDataImpl_MembersInjector
    implements MembersInjector<LocalizationPickerDataImpl> {
  private final Provider<LocalizationPickerPreferences> pickerPreferencesProvider;

  public LocalizationPickerDataImpl_MembersInjector(
      Provider<LocalizationPickerPreferences> pickerPreferencesProvider) {
    this.pickerPreferencesProvider = pickerPreferencesProvider;
  }

  public static MembersInjector<LocalizationPickerDataImpl> create(
      Provider<LocalizationPickerPreferences> pickerPreferencesProvider) {
    return new LocalizationPickerDataImpl_MembersInjector(pickerPreferencesProvider);
  }

  @Override
  public void injectMembers(LocalizationPickerDataImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    (instance).pickerPreferences = pickerPreferencesProvider.get();
  }

  public static void injectPickerPreferences(
      LocalizationPickerDataImpl instance,
      Provider<LocalizationPickerPreferences> pickerPreferencesProvider) {
    (instance).pickerPreferences = pickerPreferencesProvider.get();
  }
}
