/*
 * Fills the three injectable fields of a BlackjackParamServiceImpl from Dagger Provider instances.
 * The providers are captured once, through the constructor or create, and nothing is resolved
 * until injectMembers or one of the static inject methods runs. Each of those calls get on a
 * provider and writes the result straight into a field of the target, so the target's fields must
 * be visible from this package. injectMembers sets all three fields in one call, while each static
 * method sets a single field.
 */
package com.amazon.shopkit.service.localization.impl;

import com.amazon.shopkit.service.localization.impl.preferences.MShopLocalizationPreferences;
import com.amazon.shopkit.service.localization.impl.startup.LocalizationPickerParameter;
import com.amazon.shopkit.service.localization.impl.util.DeviceInformationFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BlackjackParamServiceImpl_MembersInjector implements MembersInjector<BlackjackParamServiceImpl> {
  private final Provider<MShopLocalizationPreferences> mLocalizationPreferencesProvider;

  private final Provider<DeviceInformationFactory> mDeviceInformationFactoryProvider;

  private final Provider<LocalizationPickerParameter> mLocalizationPickerParameterProvider;

  /**
   * Only stores the providers; no provider is asked for a value here, so building this injector
   * has no side effects on the bindings.
   */
  public BlackjackParamServiceImpl_MembersInjector(
      Provider<MShopLocalizationPreferences> mLocalizationPreferencesProvider,
      Provider<DeviceInformationFactory> mDeviceInformationFactoryProvider,
      Provider<LocalizationPickerParameter> mLocalizationPickerParameterProvider) {
    this.mLocalizationPreferencesProvider = mLocalizationPreferencesProvider;
    this.mDeviceInformationFactoryProvider = mDeviceInformationFactoryProvider;
    this.mLocalizationPickerParameterProvider = mLocalizationPickerParameterProvider;
  }

  /**
   * Static factory that behaves exactly like the constructor, returning the instance typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<BlackjackParamServiceImpl> create(
      Provider<MShopLocalizationPreferences> mLocalizationPreferencesProvider,
      Provider<DeviceInformationFactory> mDeviceInformationFactoryProvider,
      Provider<LocalizationPickerParameter> mLocalizationPickerParameterProvider) {
    return new BlackjackParamServiceImpl_MembersInjector(mLocalizationPreferencesProvider,
        mDeviceInformationFactoryProvider, mLocalizationPickerParameterProvider);
  }

  @Override
  public void injectMembers(BlackjackParamServiceImpl instance) {
    // A null target is rejected before any provider is called, so a null call never triggers
    // provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in this order; if a provider's get throws, the fields before it are
    // already set and the ones after it keep their old values.
    instance.mLocalizationPreferences = mLocalizationPreferencesProvider.get();
    instance.mDeviceInformationFactory = mDeviceInformationFactoryProvider.get();
    instance.mLocalizationPickerParameter = mLocalizationPickerParameterProvider.get();
  }

  /**
   * Sets just the preferences field; unlike injectMembers there is no null check on the instance,
   * so a null instance fails only at the field write.
   */
  public static void injectMLocalizationPreferences(BlackjackParamServiceImpl instance,
      Provider<MShopLocalizationPreferences> mLocalizationPreferencesProvider) {
    instance.mLocalizationPreferences = mLocalizationPreferencesProvider.get();
  }

  public static void injectMDeviceInformationFactory(BlackjackParamServiceImpl instance,
      Provider<DeviceInformationFactory> mDeviceInformationFactoryProvider) {
    instance.mDeviceInformationFactory = mDeviceInformationFactoryProvider.get();
  }

  public static void injectMLocalizationPickerParameter(BlackjackParamServiceImpl instance,
      Provider<LocalizationPickerParameter> mLocalizationPickerParameterProvider) {
    instance.mLocalizationPickerParameter = mLocalizationPickerParameterProvider.get();
  }
}
