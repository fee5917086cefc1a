/*
 * Dagger factory for DownDestinationHandler. Each get call draws a metrics recorder, a user
 * service and a UI loader from their providers and constructs a new handler. It then applies the
 * members injector to that handler before returning it.
 */
package com.amazon.mShop.alexa.navigation.scroll;

import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.ui.AlexaUILoader;
import com.amazon.mShop.alexa.user.AlexaUserService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DownDestinationHandler_Factory implements Factory<DownDestinationHandler> {
  /**
   * Applied after construction, to fill members that the handler's constructor does not set.
   */
  private final MembersInjector<DownDestinationHandler> downDestinationHandlerMembersInjector;

  private final Provider<MShopMetricsRecorder> metricsRecorderProvider;

  private final Provider<AlexaUserService> alexaUserServiceProvider;

  private final Provider<AlexaUILoader> alexaUILoaderProvider;

  public DownDestinationHandler_Factory(
      MembersInjector<DownDestinationHandler> downDestinationHandlerMembersInjector,
      Provider<MShopMetricsRecorder> metricsRecorderProvider,
      Provider<AlexaUserService> alexaUserServiceProvider,
      Provider<AlexaUILoader> alexaUILoaderProvider) {
    this.downDestinationHandlerMembersInjector = downDestinationHandlerMembersInjector;
    this.metricsRecorderProvider = metricsRecorderProvider;
    this.alexaUserServiceProvider = alexaUserServiceProvider;
    this.alexaUILoaderProvider = alexaUILoaderProvider;
  }

  @Override
  public DownDestinationHandler get() {
    // The values are passed in the constructor's order: metrics recorder, user service, UI loader.
    // Nothing is cached, so each call yields a separate handler.
    return MembersInjectors.injectMembers(
        downDestinationHandlerMembersInjector,
        new DownDestinationHandler(
            metricsRecorderProvider.get(), alexaUserServiceProvider.get(), alexaUILoaderProvider.get()));
  }

  /**
   * Static entry point that does the same as the public constructor, with the same four arguments
   * in the same order.
   */
  public static Factory<DownDestinationHandler> create(
      MembersInjector<DownDestinationHandler> downDestinationHandlerMembersInjector,
      Provider<MShopMetricsRecorder> metricsRecorderProvider,
      Provider<AlexaUserService> alexaUserServiceProvider,
      Provider<AlexaUILoader> alexaUILoaderProvider) {
    return new DownDestinationHandler_Factory(
        downDestinationHandlerMembersInjector,
        metricsRecorderProvider,
        alexaUserServiceProvider,
        alexaUILoaderProvider);
  }
}
