/*
 * Dagger members injector that fills SetCountryTask's localizationPickerPreferences field from a
 * provider. injectMembers throws a NullPointerException for a null task, while the static
 * injectLocalizationPickerPreferences skips that check. Each call pulls a fresh value from the
 * provider, so repeated injection replaces the field.
 */
package com.amazon.shopkit.service.localization.impl.startup;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetCountryTask_MembersInjector implements MembersInjector<SetCountryTask> {
  private final Provider<LocalizationPickerPreferences> localizationPickerPreferencesProvider;

  public SetCountryTask_MembersInjector(
      Provider<LocalizationPickerPreferences> localizationPickerPreferencesProvider) {
    this.localizationPickerPreferencesProvider = localizationPickerPreferencesProvider;
  }

  public static MembersInjector<SetCountryTask> create(
      Provider<LocalizationPickerPreferences> localizationPickerPreferencesProvider) {
    return new SetCountryTask_MembersInjector(localizationPickerPreferencesProvider);
  }

  @Override
  public void injectMembers(SetCountryTask instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    (instance).localizationPickerPreferences = localizationPickerPreferencesProvider.get();
  }

  public static void injectLocalizationPickerPreferences(
      SetCountryTask instance,
      Provider<LocalizationPickerPreferences> localizationPickerPreferencesProvider) {
    (instance).localizationPickerPreferences = localizationPickerPreferencesProvider.get();
  }
}
