/*
 * Builds AlexaReadinessStateHandler instances for dependency injection. The three providers are
 * stored at construction, and each get() call pulls one value from every provider and passes them
 * to the handler's constructor in dispatcher, metrics recorder, config order. The static create
 * method is the entry point that wraps the providers. The factory caches nothing, so whether a
 * handler or its dependencies are shared depends only on the providers.
 */
package com.amazon.mShop.alexa.listeners;

import com.amazon.mShop.alexa.config.ConfigService;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.ssnap.dispatchers.A4AReadinessEventDispatcher;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlexaReadinessStateHandler_Factory implements Factory<AlexaReadinessStateHandler> {
  private final Provider<A4AReadinessEventDispatcher> a4AReadinessEventDispatcherProvider;

  private final Provider<MShopMetricsRecorder> mShopMetricsRecorderProvider;

  private final Provider<ConfigService> configServiceProvider;

  public AlexaReadinessStateHandler_Factory(
      Provider<A4AReadinessEventDispatcher> a4AReadinessEventDispatcherProvider,
      Provider<MShopMetricsRecorder> mShopMetricsRecorderProvider,
      Provider<ConfigService> configServiceProvider) {
    this.a4AReadinessEventDispatcherProvider = a4AReadinessEventDispatcherProvider;
    this.mShopMetricsRecorderProvider = mShopMetricsRecorderProvider;
    this.configServiceProvider = configServiceProvider;
  }

  @Override
  public AlexaReadinessStateHandler get() {
    // Providers are queried on every call rather than at construction, so the factory can exist
    // before any dependency has been produced.
    return new AlexaReadinessStateHandler(
        a4AReadinessEventDispatcherProvider.get(),
        mShopMetricsRecorderProvider.get(),
        configServiceProvider.get());
  }

  public static Factory<AlexaReadinessStateHandler> create(
      Provider<A4AReadinessEventDispatcher> a4AReadinessEventDispatcherProvider,
      Provider<MShopMetricsRecorder> mShopMetricsRecorderProvider,
      Provider<ConfigService> configServiceProvider) {
    return new AlexaReadinessStateHandler_Factory(a4AReadinessEventDispatcherProvider, mShopMetricsRecorderProvider, configServiceProvider);
  }
}
