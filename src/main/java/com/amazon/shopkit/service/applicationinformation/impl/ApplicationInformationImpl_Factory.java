/*
 * Builds ApplicationInformationImpl on demand for the dependency graph. It holds one Provider per
 * constructor argument, and on each get it pulls a fresh value from every provider and passes them
 * to the constructor in declaration order. No instance is cached here, so any single-instance
 * behaviour comes from the component scope that wraps this factory.
 */
package com.amazon.shopkit.service.applicationinformation.impl;

import android.app.Application;

import com.amazon.appmanager.lib.PreloadManager;
import com.amazon.mbp.api.MBPService;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.shopkit.service.localization.Localization;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationInformationImpl_Factory implements Factory<ApplicationInformationImpl> {
  private final Provider<Application> applicationProvider;

  private final Provider<Localization> localizationProvider;

  private final Provider<PreloadManager> preloadManagerProvider;

  private final Provider<OptionalService<MBPService>> optionalBetaServiceProvider;

  public ApplicationInformationImpl_Factory(
      Provider<Application> applicationProvider,
      Provider<Localization> localizationProvider,
      Provider<PreloadManager> preloadManagerProvider,
      Provider<OptionalService<MBPService>> optionalBetaServiceProvider) {  
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored and fails later in get with NullPointerException.
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert localizationProvider != null;
    this.localizationProvider = localizationProvider;
    assert preloadManagerProvider != null;
    this.preloadManagerProvider = preloadManagerProvider;
    assert optionalBetaServiceProvider != null;
    this.optionalBetaServiceProvider = optionalBetaServiceProvider;
  }

  @Override
  public ApplicationInformationImpl get() {  
    // Argument order must match the constructor: application, localization, preload manager,
    // optional beta service.
    return new ApplicationInformationImpl(
        applicationProvider.get(), localizationProvider.get(), preloadManagerProvider.get(), optionalBetaServiceProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static Factory<ApplicationInformationImpl> create(
      Provider<Application> applicationProvider,
      Provider<Localization> localizationProvider,
      Provider<PreloadManager> preloadManagerProvider,
      Provider<OptionalService<MBPService>> optionalBetaServiceProvider) {  
    return new ApplicationInformationImpl_Factory(applicationProvider, localizationProvider, preloadManagerProvider, optionalBetaServiceProvider);
  }
}
