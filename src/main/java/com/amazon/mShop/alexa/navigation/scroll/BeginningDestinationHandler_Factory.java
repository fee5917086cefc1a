/*
 * Dagger factory for BeginningDestinationHandler. Each get call takes a metrics recorder, a user
 * service and a UI loader from their providers and builds a new handler with them. It then applies
 * the members injector before returning the handler.
 */
package com.amazon.mShop.alexa.navigation.scroll;

import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.ui.AlexaUILoader;
import com.amazon.mShop.alexa.user.AlexaUserService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class BeginningDestinationHandler_Factory implements Factory<BeginningDestinationHandler> {
  /**
   * Runs on each newly constructed handler, to fill members that the constructor leaves unset.
   */
  private final MembersInjector<BeginningDestinationHandler> beginningDestinationHandlerMembersInjector;

  private final Provider<MShopMetricsRecorder> metricsRecorderProvider;

  private final Provider<AlexaUserService> alexaUserServiceProvider;

  private final Provider<AlexaUILoader> alexaUILoaderProvider;

  public BeginningDestinationHandler_Factory(
      MembersInjector<BeginningDestinationHandler> beginningDestinationHandlerMembersInjector,
      Provider<MShopMetricsRecorder> metricsRecorderProvider,
      Provider<AlexaUserService> alexaUserServiceProvider,
      Provider<AlexaUILoader> alexaUILoaderProvider) {
    this.beginningDestinationHandlerMembersInjector = beginningDestinationHandlerMembersInjector;
    this.metricsRecorderProvider = metricsRecorderProvider;
    this.alexaUserServiceProvider = alexaUserServiceProvider;
    this.alexaUILoaderProvider = alexaUILoaderProvider;
  }

  @Override
  public BeginningDestinationHandler get() {
    // The arguments follow the handler constructor's order: metrics recorder, user service, UI
    // loader. The factory keeps no instance, so every call returns a new object.
    return MembersInjectors.injectMembers(
        beginningDestinationHandlerMembersInjector,
        new BeginningDestinationHandler(
            metricsRecorderProvider.get(), alexaUserServiceProvider.get(), alexaUILoaderProvider.get()));
  }

  /**
   * Static entry point that does the same as the constructor, with the same four arguments in the
   * same order.
   */
  public static Factory<BeginningDestinationHandler> create(
      MembersInjector<BeginningDestinationHandler> beginningDestinationHandlerMembersInjector,
      Provider<MShopMetricsRecorder> metricsRecorderProvider,
      Provider<AlexaUserService> alexaUserServiceProvider,
      Provider<AlexaUILoader> alexaUILoaderProvider) {
    return new BeginningDestinationHandler_Factory(
        beginningDestinationHandlerMembersInjector,
        metricsRecorderProvider,
        alexaUserServiceProvider,
        alexaUILoaderProvider);
  }
}
