/*
 * Fills an AndroidPlatform's localization and application information fields from two providers,
 * in that order, on each injectMembers call.
 */
package com.amazon.mShop.platform;

import com.amazon.shopkit.service.applicationinformation.ApplicationInformation;
import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AndroidPlatform_MembersInjector
    implements MembersInjector<AndroidPlatform> {
  private final Provider<Localization> mLocalizationProvider;

  private final Provider<ApplicationInformation> mApplicationInformationProvider;

  public AndroidPlatform_MembersInjector(
      Provider<Localization> mLocalizationProvider,
      Provider<ApplicationInformation> mApplicationInformationProvider) {
    // These asserts only run with assertions enabled; without them a null provider is stored and
    // fails at the first injectMembers call.
    assert mLocalizationProvider != null;
    this.mLocalizationProvider = mLocalizationProvider;
    assert mApplicationInformationProvider != null;
    this.mApplicationInformationProvider = mApplicationInformationProvider;
  }

  public static MembersInjector<AndroidPlatform> create(
      Provider<Localization> mLocalizationProvider,
      Provider<ApplicationInformation> mApplicationInformationProvider) {
    // The arguments keep the constructor's order: localization first, then application
    // information.
    return new AndroidPlatform_MembersInjector(mLocalizationProvider, mApplicationInformationProvider);
  }

  @Override
  public void injectMembers(AndroidPlatform instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The two providers are queried separately, so if the second one throws, the first field is
    // already set.
    instance.mLocalization = mLocalizationProvider.get();
    instance.mApplicationInformation = mApplicationInformationProvider.get();
  }
}
