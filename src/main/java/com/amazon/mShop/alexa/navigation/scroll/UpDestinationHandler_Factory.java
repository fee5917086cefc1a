/*
 * Dagger factory that builds an UpDestinationHandler from three providers and then applies a
 * members injector to the new instance. Callers obtain it through create and request instances
 * with get.
 */
package com.amazon.mShop.alexa.navigation.scroll;

import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.ui.AlexaUILoader;
import com.amazon.mShop.alexa.user.AlexaUserService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Factory class to be used for DI.
 */
public final class UpDestinationHandler_Factory implements Factory<UpDestinationHandler> {
  /**
   * Applied to each new handler after construction to inject any field or method members.
   */
  private final MembersInjector<UpDestinationHandler> upDestinationHandlerMembersInjector;

  private final Provider<MShopMetricsRecorder> metricsRecorderProvider;

  private final Provider<AlexaUserService> alexaUserServiceProvider;

  private final Provider<AlexaUILoader> alexaUILoaderProvider;

  /**
   * Stores the injector and providers without null checks; a null one only fails when get is
   * called.
   */
  public UpDestinationHandler_Factory(MembersInjector<UpDestinationHandler> upDestinationHandlerMembersInjector, Provider<MShopMetricsRecorder> metricsRecorderProvider, Provider<AlexaUserService> alexaUserServiceProvider, Provider<AlexaUILoader> alexaUILoaderProvider) {
    this.upDestinationHandlerMembersInjector = upDestinationHandlerMembersInjector;
    this.metricsRecorderProvider = metricsRecorderProvider;
    this.alexaUserServiceProvider = alexaUserServiceProvider;
    this.alexaUILoaderProvider = alexaUILoaderProvider;
  }

  @Override
  public UpDestinationHandler get() {
    // Each call asks every provider once, constructs a new handler and passes it through the
    // members injector. The factory itself caches nothing, so singleton scoping must happen where
    // this factory is used.
    return MembersInjectors.injectMembers(upDestinationHandlerMembersInjector, new UpDestinationHandler(metricsRecorderProvider.get(), alexaUserServiceProvider.get(), alexaUILoaderProvider.get()));
  }

  /**
   * Static entry point that wraps the injector and providers in a new factory; it performs no
   * checks of its own.
   */
  public static Factory<UpDestinationHandler> create(MembersInjector<UpDestinationHandler> upDestinationHandlerMembersInjector, Provider<MShopMetricsRecorder> metricsRecorderProvider, Provider<AlexaUserService> alexaUserServiceProvider, Provider<AlexaUILoader> alexaUILoaderProvider) {
    return new UpDestinationHandler_Factory(upDestinationHandlerMembersInjector, metricsRecorderProvider, alexaUserServiceProvider, alexaUILoaderProvider);
  }
}
