/*
 * Supplies the up-destination scroll handler as a one-element set, delegating to
 * AppViewModule.providesUpDestinationHandler.
 */
package com.amazon.mShop.alexa.appview;

import com.amazon.mShop.alexa.navigation.scroll.ScrollHandler;
import com.amazon.mShop.alexa.navigation.scroll.UpDestinationHandler;

import dagger.internal.Factory;

import java.util.Collections;
import java.util.Set;

import javax.inject.Provider;

public final class AppViewModule_ProvidesUpDestinationHandlerFactory implements Factory<Set<ScrollHandler>> {
  private final Provider<UpDestinationHandler> destinationHandlerProvider;

  public AppViewModule_ProvidesUpDestinationHandlerFactory(Provider<UpDestinationHandler> destinationHandlerProvider) {
    this.destinationHandlerProvider = destinationHandlerProvider;
  }

  @Override
  public Set<ScrollHandler> get() {
    // Each get() asks the provider for a handler and wraps it in an immutable singleton set,
    // matching the other scroll-destination factories.
    return Collections.singleton(AppViewModule.providesUpDestinationHandler(destinationHandlerProvider.get()));
  }

  public static Factory<Set<ScrollHandler>> create(Provider<UpDestinationHandler> destinationHandlerProvider) {
    return new AppViewModule_ProvidesUpDestinationHandlerFactory(destinationHandlerProvider);
  }
}
