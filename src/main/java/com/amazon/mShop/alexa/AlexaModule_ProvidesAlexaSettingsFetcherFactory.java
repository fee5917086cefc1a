package com.amazon.mShop.alexa;

import com.amazon.alexa.sdk.metrics.MetricTimerService;
import com.amazon.alexa.sdk.metrics.MetricsRecorderRegistry;
import com.amazon.alexa.sdk.settings.AlexaSettingsFetcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlexaModule_ProvidesAlexaSettingsFetcherFactory implements Factory<AlexaSettingsFetcher> {
  private final AlexaModule module;

  private final Provider<MetricsRecorderRegistry> metricsRecorderRegistryProvider;

  private final Provider<MetricTimerService> metricTimerServiceProvider;

  public AlexaModule_ProvidesAlexaSettingsFetcherFactory(AlexaModule module,
      Provider<MetricsRecorderRegistry> metricsRecorderRegistryProvider,
      Provider<MetricTimerService> metricTimerServiceProvider) {
    this.module = module;
    this.metricsRecorderRegistryProvider = metricsRecorderRegistryProvider;
    this.metricTimerServiceProvider = metricTimerServiceProvider;
  }

  @Override
  public AlexaSettingsFetcher get() {
    // The registry is resolved before the timer service because arguments are evaluated left to
    // right; if the registry provider throws, the timer provider and the module method are never
    // called. A null fetcher makes checkNotNull throw a NullPointerException.
    return Preconditions.checkNotNull(
        module.providesAlexaSettingsFetcher(metricsRecorderRegistryProvider.get(), metricTimerServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AlexaSettingsFetcher> create(AlexaModule module,
      Provider<MetricsRecorderRegistry> metricsRecorderRegistryProvider,
      Provider<MetricTimerService> metricTimerServiceProvider) {
    return new AlexaModule_ProvidesAlexaSettingsFetcherFactory(module, metricsRecorderRegistryProvider, metricTimerServiceProvider);
  }
}
