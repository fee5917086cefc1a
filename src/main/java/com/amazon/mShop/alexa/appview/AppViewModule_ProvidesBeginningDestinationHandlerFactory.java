/*
 * Supplies the beginning-destination scroll handler as a one-element set, delegating to
 * AppViewModule.providesBeginningDestinationHandler.
 */
package com.amazon.mShop.alexa.appview;

import com.amazon.mShop.alexa.navigation.scroll.BeginningDestinationHandler;
import com.amazon.mShop.alexa.navigation.scroll.ScrollHandler;

import dagger.internal.Factory;

import java.util.Collections;
import java.util.Set;

import javax.inject.Provider;

public final class AppViewModule_ProvidesBeginningDestinationHandlerFactory implements Factory<Set<ScrollHandler>> {
  private final Provider<BeginningDestinationHandler> destinationHandlerProvider;

  public AppViewModule_ProvidesBeginningDestinationHandlerFactory(Provider<BeginningDestinationHandler> destinationHandlerProvider) {
    this.destinationHandlerProvider = destinationHandlerProvider;
  }

  @Override
  public Set<ScrollHandler> get() {
    // Each get() asks the provider for a handler and wraps it in an immutable singleton set.
    // Whether this is the same instance each time depends on the provider's own scope.
    return Collections.singleton(AppViewModule.providesBeginningDestinationHandler(destinationHandlerProvider.get()));
  }

  public static Factory<Set<ScrollHandler>> create(Provider<BeginningDestinationHandler> destinationHandlerProvider) {
    return new AppViewModule_ProvidesBeginningDestinationHandlerFactory(destinationHandlerProvider);
  }
}
