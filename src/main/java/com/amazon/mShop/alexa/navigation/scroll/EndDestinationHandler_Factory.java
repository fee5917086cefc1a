/*
 * Dagger factory for EndDestinationHandler. Each get call obtains a metrics recorder, a user
 * service and a UI loader from their providers and builds a new handler with them. It then runs
 * the members injector on that handler before returning it.
 */
package com.amazon.mShop.alexa.navigation.scroll;

import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.ui.AlexaUILoader;
import com.amazon.mShop.alexa.user.AlexaUserService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class EndDestinationHandler_Factory implements Factory<EndDestinationHandler> {
  /**
   * Runs on every handler built by get, to fill members that the constructor does not set.
   */
  private final MembersInjector<EndDestinationHandler> endDestinationHandlerMembersInjector;

  private final Provider<MShopMetricsRecorder> metricsRecorderProvider;

  private final Provider<AlexaUserService> alexaUserServiceProvider;

  private final Provider<AlexaUILoader> alexaUILoaderProvider;

  public EndDestinationHandler_Factory(
      MembersInjector<EndDestinationHandler> endDestinationHandlerMembersInjector,
      Provider<MShopMetricsRecorder> metricsRecorderProvider,
      Provider<AlexaUserService> alexaUserServiceProvider,
      Provider<AlexaUILoader> alexaUILoaderProvider) {
    this.endDestinationHandlerMembersInjector = endDestinationHandlerMembersInjector;
    this.metricsRecorderProvider = metricsRecorderProvider;
    this.alexaUserServiceProvider = alexaUserServiceProvider;
    this.alexaUILoaderProvider = alexaUILoaderProvider;
  }

  @Override
  public EndDestinationHandler get() {
    // The arguments follow the handler constructor's order: metrics recorder, user service, UI
    // loader. No instance is kept, so each call creates a new handler.
    return MembersInjectors.injectMembers(
        endDestinationHandlerMembersInjector,
        new EndDestinationHandler(
            metricsRecorderProvider.get(), alexaUserServiceProvider.get(), alexaUILoaderProvider.get()));
  }

  /**
   * Static entry point that does the same as the constructor, with the same four arguments in the
   * same order.
   */
  public static Factory<EndDestinationHandler> create(
      MembersInjector<EndDestinationHandler> endDestinationHandlerMembersInjector,
      Provider<MShopMetricsRecorder> metricsRecorderProvider,
      Provider<AlexaUserService> alexaUserServiceProvider,
      Provider<AlexaUILoader> alexaUILoaderProvider) {
    return new EndDestinationHandler_Factory(
        endDestinationHandlerMembersInjector,
        metricsRecorderProvider,
        alexaUserServiceProvider,
        alexaUILoaderProvider);
  }
}
