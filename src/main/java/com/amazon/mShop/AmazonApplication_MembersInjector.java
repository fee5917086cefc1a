/*
 * Fills the three dependency fields of an AmazonApplication instance from Dagger providers, one
 * provider per field. create builds the injector from the providers. injectMembers then takes one
 * value from each provider and assigns it to the matching field, in the order localization, device
 * context service, application information.
 */
package com.amazon.mShop;

import com.amazon.mShop.firedevicecontext.FireDeviceContextService;
import com.amazon.shopkit.service.applicationinformation.ApplicationInformation;
import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AmazonApplication_MembersInjector implements MembersInjector<AmazonApplication> {
  private final Provider<Localization> mLocalizationProvider;
  private final Provider<FireDeviceContextService> mFireDeviceContextServiceProvider;
  private final Provider<ApplicationInformation> mApplicationInformationProvider;

  public AmazonApplication_MembersInjector(
      Provider<Localization> mLocalizationProvider,
      Provider<FireDeviceContextService> mFireDeviceContextServiceProvider,
      Provider<ApplicationInformation> mApplicationInformationProvider) {
    // The asserts reject a null provider only when Java assertions are enabled; otherwise a null
    // provider surfaces as a NullPointerException on the first injectMembers call.
    assert mLocalizationProvider != null;
    this.mLocalizationProvider = mLocalizationProvider;
    assert mFireDeviceContextServiceProvider != null;
    this.mFireDeviceContextServiceProvider = mFireDeviceContextServiceProvider;
    assert mApplicationInformationProvider != null;
    this.mApplicationInformationProvider = mApplicationInformationProvider;
  }

  public static MembersInjector<AmazonApplication> create(
      Provider<Localization> mLocalizationProvider,
      Provider<FireDeviceContextService> mFireDeviceContextServiceProvider,
      Provider<ApplicationInformation> mApplicationInformationProvider) {
    return new AmazonApplication_MembersInjector(mLocalizationProvider, mFireDeviceContextServiceProvider, mApplicationInformationProvider);
  }

  /**
   * Each call asks every provider afresh, so whether an instance gets a shared or a new object
   * depends on how each provider was bound.
   */
  @Override public void injectMembers(AmazonApplication instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLocalization = mLocalizationProvider.get();
    instance.mFireDeviceContextService = mFireDeviceContextServiceProvider.get();
    instance.mApplicationInformation = mApplicationInformationProvider.get();
  }
}
