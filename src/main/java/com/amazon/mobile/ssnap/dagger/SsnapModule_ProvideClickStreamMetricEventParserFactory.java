/*
 * Adapts SsnapModule.provideClickStreamMetricEventParser to Dagger's Factory interface, resolving
 * the MetricsFactory from its provider and rejecting a null result.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.mobile.ssnap.metrics.ClickStreamMetricEventParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SsnapModule_ProvideClickStreamMetricEventParserFactory implements Factory<ClickStreamMetricEventParser> {
  private final SsnapModule module;

  private final Provider<MetricsFactory> metricsFactoryProvider;

  public SsnapModule_ProvideClickStreamMetricEventParserFactory(
      SsnapModule module,
      Provider<MetricsFactory> metricsFactoryProvider) {
    this.module = module;
    this.metricsFactoryProvider = metricsFactoryProvider;
  }

  /**
   * Every call runs the module method again with a newly requested MetricsFactory. A null return
   * makes checkNotNull throw NullPointerException with the message given.
   */
  @Override
  public ClickStreamMetricEventParser get() {
    return Preconditions.checkNotNull(
        module.provideClickStreamMetricEventParser(metricsFactoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ClickStreamMetricEventParser> create(SsnapModule module,
      Provider<MetricsFactory> metricsFactoryProvider) {
    return new SsnapModule_ProvideClickStreamMetricEventParserFactory(module, metricsFactoryProvider);
  }
}
