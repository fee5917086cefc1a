/*
 * Builds a MetricEventParser by passing a MetricsFactory, taken from its provider, to
 * SsnapModule.provideMetricEventParser. MetricsFactory is the type the MetricsFactory factory
 * produces, and the result is null-checked.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.mobile.ssnap.metrics.MetricEventParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SsnapModule_ProvideMetricEventParserFactory
    implements Factory<MetricEventParser> {
  private final SsnapModule module;

  /**
   * Asked on every get(), so the parser is built against whatever MetricsFactory the provider
   * currently returns.
   */
  private final Provider<MetricsFactory> metricsFactoryProvider;

  public SsnapModule_ProvideMetricEventParserFactory(
      SsnapModule module, Provider<MetricsFactory> metricsFactoryProvider) {
    this.module = module;
    this.metricsFactoryProvider = metricsFactoryProvider;
  }

  @Override
  public MetricEventParser get() {
    // If the MetricsFactory provider throws, no parser is built. A null from the module throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideMetricEventParser(metricsFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same arguments and order as the constructor.
   */
  public static Factory<MetricEventParser> create(
      SsnapModule module, Provider<MetricsFactory> metricsFactoryProvider) {
    return new SsnapModule_ProvideMetricEventParserFactory(module, metricsFactoryProvider);
  }
}
