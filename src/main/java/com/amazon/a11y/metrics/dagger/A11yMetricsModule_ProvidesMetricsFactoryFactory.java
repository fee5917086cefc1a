/*
 * Dagger factory for the metrics factory binding. Each get() calls the module's
 * providesMetricsFactory with the current Application from its provider, and does no caching of
 * its own.
 */
package com.amazon.a11y.metrics.dagger;

import android.app.Application;

import com.amazon.client.metrics.MetricsFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class A11yMetricsModule_ProvidesMetricsFactoryFactory implements Factory<MetricsFactory> {
  private final A11yMetricsModule module;
  private final Provider<Application> applicationProvider;

  public A11yMetricsModule_ProvidesMetricsFactoryFactory(
      A11yMetricsModule module, Provider<Application> applicationProvider) {
    // These checks run only when assertions are enabled; otherwise a null argument is stored and
    // fails later as a NullPointerException inside get().
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public MetricsFactory get() {
    // A null from the @Provides method throws a NullPointerException with this message instead of
    // being handed to dependents.
    return Preconditions.checkNotNull(
        module.providesMetricsFactory(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MetricsFactory> create(
      A11yMetricsModule module, Provider<Application> applicationProvider) {
    return new A11yMetricsModule_ProvidesMetricsFactoryFactory(module, applicationProvider);
  }
}
