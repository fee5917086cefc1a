/*
 * Dagger factory that builds a new metrics logger on every get(). It pulls the application,
 * localization service and metrics factory from their providers at that moment and passes them in
 * constructor order.
 */
package com.amazon.a11y.metrics.impl;

import android.app.Application;

import com.amazon.client.metrics.MetricsFactory;
import com.amazon.shopkit.service.localization.Localization;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class A11yMetricsLoggerImpl_Factory implements Factory<A11yMetricsLoggerImpl> {
  private final Provider<Application> applicationProvider;
  private final Provider<Localization> localizationProvider;
  private final Provider<MetricsFactory> metricsFactoryProvider;

  public A11yMetricsLoggerImpl_Factory(
      Provider<Application> applicationProvider,
      Provider<Localization> localizationProvider,
      Provider<MetricsFactory> metricsFactoryProvider) {
    // These checks run only when assertions are enabled; otherwise a null provider is kept and
    // surfaces as a NullPointerException on the first get().
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert localizationProvider != null;
    this.localizationProvider = localizationProvider;
    assert metricsFactoryProvider != null;
    this.metricsFactoryProvider = metricsFactoryProvider;
  }

  @Override
  public A11yMetricsLoggerImpl get() {
    // No instance is cached here; each call constructs a fresh logger.
    return new A11yMetricsLoggerImpl(
        applicationProvider.get(),
        localizationProvider.get(),
        metricsFactoryProvider.get());
  }

  public static Factory<A11yMetricsLoggerImpl> create(
      Provider<Application> applicationProvider,
      Provider<Localization> localizationProvider,
      Provider<MetricsFactory> metricsFactoryProvider) {
    return new A11yMetricsLoggerImpl_Factory(
        applicationProvider, localizationProvider, metricsFactoryProvider);
  }
}
