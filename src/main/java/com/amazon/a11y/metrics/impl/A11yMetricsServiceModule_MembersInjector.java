/*
 * Dagger members injector that fills the four @Inject fields of A11yMetricsServiceModule: startup
 * task service, application, localization and metrics factory. Each injectMembers call asks every
 * provider again, so whether the same objects come back depends on how those providers are scoped.
 */
package com.amazon.a11y.metrics.impl;

import android.app.Application;

import com.amazon.client.metrics.MetricsFactory;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class A11yMetricsServiceModule_MembersInjector
    implements MembersInjector<A11yMetricsServiceModule> {
  private final Provider<StartupTaskService> mStartupTaskServiceProvider;
  private final Provider<Application> mApplicationProvider;
  private final Provider<Localization> mLocalizationProvider;
  private final Provider<MetricsFactory> mMetricsFactoryProvider;

  public A11yMetricsServiceModule_MembersInjector(
      Provider<StartupTaskService> mStartupTaskServiceProvider,
      Provider<Application> mApplicationProvider,
      Provider<Localization> mLocalizationProvider,
      Provider<MetricsFactory> mMetricsFactoryProvider) {
    // Null checks run only when assertions are enabled; otherwise a null provider fails only at
    // injection time.
    assert mStartupTaskServiceProvider != null;
    this.mStartupTaskServiceProvider = mStartupTaskServiceProvider;
    assert mApplicationProvider != null;
    this.mApplicationProvider = mApplicationProvider;
    assert mLocalizationProvider != null;
    this.mLocalizationProvider = mLocalizationProvider;
    assert mMetricsFactoryProvider != null;
    this.mMetricsFactoryProvider = mMetricsFactoryProvider;
  }

  public static MembersInjector<A11yMetricsServiceModule> create(
      Provider<StartupTaskService> mStartupTaskServiceProvider,
      Provider<Application> mApplicationProvider,
      Provider<Localization> mLocalizationProvider,
      Provider<MetricsFactory> mMetricsFactoryProvider) {
    return new A11yMetricsServiceModule_MembersInjector(
        mStartupTaskServiceProvider,
        mApplicationProvider,
        mLocalizationProvider,
        mMetricsFactoryProvider);
  }

  @Override
  public void injectMembers(A11yMetricsServiceModule instance) {
    // Rejects a null target up front, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written directly, which works because A11yMetricsServiceModule declares them
    // package-private in this same package; making them private would break this injector.
    instance.mStartupTaskService = mStartupTaskServiceProvider.get();
    instance.mApplication = mApplicationProvider.get();
    instance.mLocalization = mLocalizationProvider.get();
    instance.mMetricsFactory = mMetricsFactoryProvider.get();
  }
}
