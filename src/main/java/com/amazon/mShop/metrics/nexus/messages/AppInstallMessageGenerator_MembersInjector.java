/*
 * Fills the two injectable fields of an AppInstallMessageGenerator from a pair of providers. This
 * puts a localization object and an application-information object in place before the generator
 * is used to build messages.
 */
package com.amazon.mShop.metrics.nexus.messages;

public final class AppInstallMessageGenerator_MembersInjector implements dagger.MembersInjector<AppInstallMessageGenerator> {
  private final javax.inject.Provider<com.amazon.shopkit.service.localization.Localization> mLocalizationProvider;
  private final javax.inject.Provider<com.amazon.shopkit.service.applicationinformation.ApplicationInformation> mApplicationInformationProvider;

  /**
   * The assert checks run only when Java assertions are enabled; otherwise a null provider is
   * stored and fails later with a NullPointerException at its first get().
   */
  public AppInstallMessageGenerator_MembersInjector(javax.inject.Provider<com.amazon.shopkit.service.localization.Localization> mLocalizationProvider, javax.inject.Provider<com.amazon.shopkit.service.applicationinformation.ApplicationInformation> mApplicationInformationProvider) {  
    assert mLocalizationProvider != null;
    this.mLocalizationProvider = mLocalizationProvider;
    assert mApplicationInformationProvider != null;
    this.mApplicationInformationProvider = mApplicationInformationProvider;
  }

  public static dagger.MembersInjector<AppInstallMessageGenerator> create(javax.inject.Provider<com.amazon.shopkit.service.localization.Localization> mLocalizationProvider, javax.inject.Provider<com.amazon.shopkit.service.applicationinformation.ApplicationInformation> mApplicationInformationProvider) {  
      return new AppInstallMessageGenerator_MembersInjector(mLocalizationProvider, mApplicationInformationProvider);
  }

  /**
   * Reads both providers on every call, so each injected instance gets whatever object the
   * provider hands out at that moment; a null instance is rejected before any provider is touched.
   */
  @Override
  public void injectMembers(AppInstallMessageGenerator instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLocalization = mLocalizationProvider.get();
    instance.mApplicationInformation = mApplicationInformationProvider.get();
  }

  /**
   * Sets only mApplicationInformation and leaves mLocalization as it was; unlike injectMembers it
   * does no null check on instance.
   */
  public static void injectMApplicationInformation(AppInstallMessageGenerator instance, javax.inject.Provider<com.amazon.shopkit.service.applicationinformation.ApplicationInformation> mApplicationInformationProvider) {
    instance.mApplicationInformation = mApplicationInformationProvider.get();
  }
}
