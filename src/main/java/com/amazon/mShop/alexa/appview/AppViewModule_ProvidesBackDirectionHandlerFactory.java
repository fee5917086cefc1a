/*
 * Supplies the back-direction handler as a one-element set by delegating to
 * AppViewModule.providesBackDirectionHandler.
 */
package com.amazon.mShop.alexa.appview;

import com.amazon.mShop.alexa.navigation.visited.BackDirectionHandler;
import com.amazon.mShop.alexa.navigation.visited.VisitedPageHandler;

import dagger.internal.Factory;

import java.util.Collections;
import java.util.Set;

import javax.inject.Provider;

public final class AppViewModule_ProvidesBackDirectionHandlerFactory implements Factory<Set<VisitedPageHandler>> {
  private final Provider<BackDirectionHandler> pageHandlerProvider;

  public AppViewModule_ProvidesBackDirectionHandlerFactory(Provider<BackDirectionHandler> pageHandlerProvider) {
    this.pageHandlerProvider = pageHandlerProvider;
  }

  @Override
  public Set<VisitedPageHandler> get() {
    // A handler is fetched from the provider on each get() and then wrapped by
    // Collections.singleton. The returned set is immutable, so adding to it throws
    // UnsupportedOperationException.
    return Collections.singleton(AppViewModule.providesBackDirectionHandler(pageHandlerProvider.get()));
  }

  public static Factory<Set<VisitedPageHandler>> create(Provider<BackDirectionHandler> pageHandlerProvider) {
    return new AppViewModule_ProvidesBackDirectionHandlerFactory(pageHandlerProvider);
  }
}
