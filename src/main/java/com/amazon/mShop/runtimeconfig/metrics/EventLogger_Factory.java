/*
 * Dagger factory that builds an EventLogger around the MetricsFactory its provider supplies.
 */
package com.amazon.mShop.runtimeconfig.metrics;

import com.amazon.client.metrics.thirdparty.MetricsFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventLogger_Factory implements Factory<EventLogger> {
  private final Provider<MetricsFactory> metricsFactoryProvider;

  public EventLogger_Factory(Provider<MetricsFactory> metricsFactoryProvider) {
    this.metricsFactoryProvider = metricsFactoryProvider;
  }

  @Override
  public EventLogger get() {
    // Builds a new EventLogger on each call, fetching the metrics factory from its provider each
    // time.
    return new EventLogger(metricsFactoryProvider.get());
  }

  public static Factory<EventLogger> create(Provider<MetricsFactory> metricsFactoryProvider) {
    return new EventLogger_Factory(metricsFactoryProvider);
  }
}
