package com.amazon.mShop.alexa.appview;

import com.amazon.mShop.alexa.navigation.scroll.EndDestinationHandler;
import com.amazon.mShop.alexa.navigation.scroll.ScrollHandler;

import dagger.internal.Factory;

import java.util.Collections;
import java.util.Set;

import javax.inject.Provider;

/**
 * Supplies a one-element set merged into the injected Set<ScrollHandler>. Each get() queries the
 * provider again and returns a new immutable singleton set.
 */
public final class AppViewModule_ProvidesEndDestinationHandlerFactory implements Factory<Set<ScrollHandler>> {
  private final Provider<EndDestinationHandler> destinationHandlerProvider;

  public AppViewModule_ProvidesEndDestinationHandlerFactory(Provider<EndDestinationHandler> destinationHandlerProvider) {
    this.destinationHandlerProvider = destinationHandlerProvider;
  }

  @Override
  public Set<ScrollHandler> get() {
    return Collections.singleton(AppViewModule.providesEndDestinationHandler(destinationHandlerProvider.get()));
  }

  public static Factory<Set<ScrollHandler>> create(Provider<EndDestinationHandler> destinationHandlerProvider) {
    return new AppViewModule_ProvidesEndDestinationHandlerFactory(destinationHandlerProvider);
  }
}
