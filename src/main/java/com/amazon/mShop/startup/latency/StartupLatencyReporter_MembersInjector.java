/*
 * Fills a StartupLatencyReporter's app-information and localization fields from two providers,
 * which are kept from construction and asked for a value on each injection.
 */
package com.amazon.mShop.startup.latency;

import com.amazon.shopkit.service.applicationinformation.ApplicationInformation;
import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StartupLatencyReporter_MembersInjector implements MembersInjector<StartupLatencyReporter> {
  private final Provider<ApplicationInformation> mAppInfoProvider;
  private final Provider<Localization> mLocalizationProvider;

  public StartupLatencyReporter_MembersInjector(Provider<ApplicationInformation> mAppInfoProvider, Provider<Localization> mLocalizationProvider) {  
    assert mAppInfoProvider != null;
    this.mAppInfoProvider = mAppInfoProvider;
    assert mLocalizationProvider != null;
    this.mLocalizationProvider = mLocalizationProvider;
  }

  /**
   * Static factory that does the same as the constructor; each call builds a new injector.
   */
  public static MembersInjector<StartupLatencyReporter> create(Provider<ApplicationInformation> mAppInfoProvider, Provider<Localization> mLocalizationProvider) {  
      return new StartupLatencyReporter_MembersInjector(mAppInfoProvider, mLocalizationProvider);
  }

  @Override
  public void injectMembers(StartupLatencyReporter instance) {
    // A null target fails at once, before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called anew on every injection, so whether instances are shared is up to the
    // providers.
    instance.mAppInfo = mAppInfoProvider.get();
    instance.mLocalization = mLocalizationProvider.get();
  }

}
