/*
 * Produces SimpleSearchMetricEmitter instances by fetching the metrics recorder and the timer
 * service from their providers and passing both to the module's provider method, which rejects a
 * null result.
 */
package com.amazon.mShop.alexa.simplesearch;

import com.amazon.alexa.sdk.metrics.MetricTimerService;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlexaSimpleSearchModule_ProvidesSimpleSearchMetricEmitterFactory implements Factory<SimpleSearchMetricEmitter>
{
  private final AlexaSimpleSearchModule module;

  private final Provider<MShopMetricsRecorder> metricsRecorderProvider;

  private final Provider<MetricTimerService> metricTimerProvider;

  public AlexaSimpleSearchModule_ProvidesSimpleSearchMetricEmitterFactory(AlexaSimpleSearchModule module, Provider<MShopMetricsRecorder> metricsRecorderProvider, Provider<MetricTimerService> metricTimerProvider) {
    this.module = module;
    this.metricsRecorderProvider = metricsRecorderProvider;
    this.metricTimerProvider = metricTimerProvider;
  }

  @Override
  public SimpleSearchMetricEmitter get()
  {  
    // Each call asks both providers again and invokes the module method anew. The recorder is
    // fetched before the timer, matching the parameter order.
    return Preconditions.checkNotNull(module.providesSimpleSearchMetricEmitter(metricsRecorderProvider.get(), metricTimerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only stores its arguments, so it has no side effects until get is called.
   */
  public static Factory<SimpleSearchMetricEmitter> create(AlexaSimpleSearchModule module, Provider<MShopMetricsRecorder> metricsRecorderProvider, Provider<MetricTimerService> metricTimerProvider) {  
    return new AlexaSimpleSearchModule_ProvidesSimpleSearchMetricEmitterFactory(module, metricsRecorderProvider, metricTimerProvider);
  }
}
