/*
 * Fills the five injected fields of a LocalizationImpl from Dagger Provider instances. The
 * providers are held from construction, and nothing is resolved until injectMembers or one of the
 * static single-field methods runs, each calling get and writing the result directly into the
 * target's field. The no-arg constructor of LocalizationImpl needs these fields set before it
 * initializes, because that step rejects a null preferences object, locale provider,
 * initial-preferences factory, picker preferences or device factory. Whether get returns a shared
 * or a new object depends on how each Provider is bound.
 */
package com.amazon.shopkit.service.localization.impl;

import com.amazon.shopkit.service.localization.impl.preferences.InitialPreferencesProviderFactory;
import com.amazon.shopkit.service.localization.impl.preferences.LocaleProvider;
import com.amazon.shopkit.service.localization.impl.preferences.MShopLocalizationPreferences;
import com.amazon.shopkit.service.localization.impl.startup.LocalizationPickerPreferences;
import com.amazon.shopkit.service.localization.impl.util.DeviceInformationFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalizationImpl_MembersInjector implements MembersInjector<LocalizationImpl> {
  private final Provider<MShopLocalizationPreferences> mPreferencesProvider;

  /**
   * Holds a Provider of LocaleProvider, not a LocaleProvider itself, even though it shares its
   * name with the LocalizationImpl field it fills.
   */
  private final Provider<LocaleProvider> mLocaleProvider;

  private final Provider<InitialPreferencesProviderFactory>
      mInitialPreferencesProviderFactoryProvider;

  private final Provider<LocalizationPickerPreferences> mLocalizationPickerPreferencesProvider;

  private final Provider<DeviceInformationFactory> mDeviceInformationFactoryProvider;

  /**
   * Only stores the providers; no value is resolved at construction time.
   */
  public LocalizationImpl_MembersInjector(
      Provider<MShopLocalizationPreferences> mPreferencesProvider,
      Provider<LocaleProvider> mLocaleProvider,
      Provider<InitialPreferencesProviderFactory> mInitialPreferencesProviderFactoryProvider,
      Provider<LocalizationPickerPreferences> mLocalizationPickerPreferencesProvider,
      Provider<DeviceInformationFactory> mDeviceInformationFactoryProvider) {
    this.mPreferencesProvider = mPreferencesProvider;
    this.mLocaleProvider = mLocaleProvider;
    this.mInitialPreferencesProviderFactoryProvider = mInitialPreferencesProviderFactoryProvider;
    this.mLocalizationPickerPreferencesProvider = mLocalizationPickerPreferencesProvider;
    this.mDeviceInformationFactoryProvider = mDeviceInformationFactoryProvider;
  }

  /**
   * Static factory equivalent to the constructor, returning the instance typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<LocalizationImpl> create(
      Provider<MShopLocalizationPreferences> mPreferencesProvider,
      Provider<LocaleProvider> mLocaleProvider,
      Provider<InitialPreferencesProviderFactory> mInitialPreferencesProviderFactoryProvider,
      Provider<LocalizationPickerPreferences> mLocalizationPickerPreferencesProvider,
      Provider<DeviceInformationFactory> mDeviceInformationFactoryProvider) {
    return new LocalizationImpl_MembersInjector(
        mPreferencesProvider,
        mLocaleProvider,
        mInitialPreferencesProviderFactoryProvider,
        mLocalizationPickerPreferencesProvider,
        mDeviceInformationFactoryProvider);
  }

  @Override
  public void injectMembers(LocalizationImpl instance) {
    // A null target is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in this order; if a provider throws, the later fields stay unset, and
    // initialization of the target would then reject them as null.
    instance.mPreferences = mPreferencesProvider.get();
    instance.mLocaleProvider = mLocaleProvider.get();
    instance.mInitialPreferencesProviderFactory = mInitialPreferencesProviderFactoryProvider.get();
    instance.mLocalizationPickerPreferences = mLocalizationPickerPreferencesProvider.get();
    instance.mDeviceInformationFactory = mDeviceInformationFactoryProvider.get();
  }

  /**
   * Each static method sets one field and, unlike injectMembers, has no null check on the
   * instance, so a null instance fails only at the field write.
   */
  public static void injectMPreferences(LocalizationImpl instance,
      Provider<MShopLocalizationPreferences> mPreferencesProvider) {
    instance.mPreferences = mPreferencesProvider.get();
  }

  public static void injectMLocaleProvider(LocalizationImpl instance,
      Provider<LocaleProvider> mLocaleProvider) {
    instance.mLocaleProvider = mLocaleProvider.get();
  }

  public static void injectMInitialPreferencesProviderFactory(LocalizationImpl instance,
      Provider<InitialPreferencesProviderFactory> mInitialPreferencesProviderFactoryProvider) {
    instance.mInitialPreferencesProviderFactory = mInitialPreferencesProviderFactoryProvider.get();
  }

  public static void injectMLocalizationPickerPreferences(LocalizationImpl instance,
      Provider<LocalizationPickerPreferences> mLocalizationPickerPreferencesProvider) {
    instance.mLocalizationPickerPreferences = mLocalizationPickerPreferencesProvider.get();
  }

  public static void injectMDeviceInformationFactory(LocalizationImpl instance,
      Provider<DeviceInformationFactory> mDeviceInformationFactoryProvider) {
    instance.mDeviceInformationFactory = mDeviceInformationFactoryProvider.get();
  }
}
