package com.amazon.mShop.alexa.appview;

import com.amazon.mShop.alexa.navigation.scroll.DownDestinationHandler;
import com.amazon.mShop.alexa.navigation.scroll.ScrollHandler;

import dagger.internal.Factory;

import java.util.Collections;
import java.util.Set;

import javax.inject.Provider;

/**
 * Supplies a one-element set merged into the injected Set<ScrollHandler>. The handler is fetched
 * anew on every get(), so sharing depends on its own scope.
 */
public final class AppViewModule_ProvidesDownDestinationHandlerFactory implements Factory<Set<ScrollHandler>> {
  private final Provider<DownDestinationHandler> destinationHandlerProvider;

  public AppViewModule_ProvidesDownDestinationHandlerFactory(Provider<DownDestinationHandler> destinationHandlerProvider) {
    this.destinationHandlerProvider = destinationHandlerProvider;
  }

  @Override
  public Set<ScrollHandler> get() {
    return Collections.singleton(AppViewModule.providesDownDestinationHandler(destinationHandlerProvider.get()));
  }

  public static Factory<Set<ScrollHandler>> create(Provider<DownDestinationHandler> destinationHandlerProvider) {
    return new AppViewModule_ProvidesDownDestinationHandlerFactory(destinationHandlerProvider);
  }
}
