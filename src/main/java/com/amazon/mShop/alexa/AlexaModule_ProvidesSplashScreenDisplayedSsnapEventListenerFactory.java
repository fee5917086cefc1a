/*
 * Supplies a SplashScreenDisplayedSsnapEventListener built by
 * AlexaModule.providesSplashScreenDisplayedSsnapEventListener from a metric timer service and an
 * MShop metrics recorder. The two providers are stored at construction and resolved only when
 * get() runs.
 */
package com.amazon.mShop.alexa;

import com.amazon.alexa.sdk.metrics.MetricTimerService;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.ssnap.listeners.onboarding.SplashScreenDisplayedSsnapEventListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlexaModule_ProvidesSplashScreenDisplayedSsnapEventListenerFactory implements Factory<SplashScreenDisplayedSsnapEventListener> {
  private final AlexaModule module;

  private final Provider<MetricTimerService> metricTimerServiceProvider;

  /**
   * Yields the MShopMetricsRecorder that the module method receives as its second argument.
   */
  private final Provider<MShopMetricsRecorder> mShopMetricsRecorderProvider;

  public AlexaModule_ProvidesSplashScreenDisplayedSsnapEventListenerFactory(AlexaModule module,
      Provider<MetricTimerService> metricTimerServiceProvider,
      Provider<MShopMetricsRecorder> mShopMetricsRecorderProvider) {
    this.module = module;
    this.metricTimerServiceProvider = metricTimerServiceProvider;
    this.mShopMetricsRecorderProvider = mShopMetricsRecorderProvider;
  }

  @Override
  public SplashScreenDisplayedSsnapEventListener get() {
    // The timer service is resolved before the metrics recorder. Each call builds the listener
    // through the module again, and a null result throws a NullPointerException.
    return Preconditions.checkNotNull(module.providesSplashScreenDisplayedSsnapEventListener(metricTimerServiceProvider.get(), mShopMetricsRecorderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new factory wired the same way as the constructor.
   */
  public static Factory<SplashScreenDisplayedSsnapEventListener> create(AlexaModule module,
      Provider<MetricTimerService> metricTimerServiceProvider,
      Provider<MShopMetricsRecorder> mShopMetricsRecorderProvider) {
    return new AlexaModule_ProvidesSplashScreenDisplayedSsnapEventListenerFactory(module, metricTimerServiceProvider, mShopMetricsRecorderProvider);
  }
}
