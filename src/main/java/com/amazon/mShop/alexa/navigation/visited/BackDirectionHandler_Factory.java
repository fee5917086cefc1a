/*
 * Dagger factory that builds a new BackDirectionHandler from a metrics-recorder provider and a
 * user-service provider. It has no members-injection step.
 */
package com.amazon.mShop.alexa.navigation.visited;

import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.user.AlexaUserService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory class to be used for DI.
 */
public final class BackDirectionHandler_Factory implements Factory<BackDirectionHandler> {
  private final Provider<MShopMetricsRecorder> metricsRecorderProvider;

  private final Provider<AlexaUserService> alexaUserServiceProvider;

  public BackDirectionHandler_Factory(Provider<MShopMetricsRecorder> metricsRecorderProvider, Provider<AlexaUserService> alexaUserServiceProvider) {
    this.metricsRecorderProvider = metricsRecorderProvider;
    this.alexaUserServiceProvider = alexaUserServiceProvider;
  }

  @Override
  public BackDirectionHandler get() {
    // Each call asks both providers once and returns a new handler. Any caching for the singleton
    // scope happens outside this factory.
    return new BackDirectionHandler(metricsRecorderProvider.get(), alexaUserServiceProvider.get());
  }

  /**
   * Static entry point that wraps the two providers in a new factory.
   */
  public static Factory<BackDirectionHandler> create(Provider<MShopMetricsRecorder> metricsRecorderProvider, Provider<AlexaUserService> alexaUserServiceProvider) {
    return new BackDirectionHandler_Factory(metricsRecorderProvider, alexaUserServiceProvider);
  }
}
