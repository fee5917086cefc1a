/*
 * Supplies GoToVisitedPageDirectiveExecutor instances by calling the helper provider and the
 * handler-set provider on every get() and passing both results straight to the executor's
 * constructor, which rejects null for either.
 */
package com.amazon.mShop.alexa.appview.executors;

import com.amazon.mShop.alexa.navigation.visited.VisitedPageHandler;

import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

public final class GoToVisitedPageDirectiveExecutor_Factory implements Factory<GoToVisitedPageDirectiveExecutor> {
  private final Provider<AppViewControllerDirectiveHelper> appViewControllerDirectiveHelperProvider;

  private final Provider<Set<VisitedPageHandler>> visitedPageHandlersProvider;

  public GoToVisitedPageDirectiveExecutor_Factory(
      Provider<AppViewControllerDirectiveHelper> appViewControllerDirectiveHelperProvider,
      Provider<Set<VisitedPageHandler>> visitedPageHandlersProvider) {
    this.appViewControllerDirectiveHelperProvider = appViewControllerDirectiveHelperProvider;
    this.visitedPageHandlersProvider = visitedPageHandlersProvider;
  }

  @Override
  public GoToVisitedPageDirectiveExecutor get() {
    // Builds a new executor on each call; although the executor class is marked Singleton, this
    // method itself does no caching.
    return new GoToVisitedPageDirectiveExecutor(
        appViewControllerDirectiveHelperProvider.get(), visitedPageHandlersProvider.get());
  }

  public static Factory<GoToVisitedPageDirectiveExecutor> create(
      Provider<AppViewControllerDirectiveHelper> appViewControllerDirectiveHelperProvider,
      Provider<Set<VisitedPageHandler>> visitedPageHandlersProvider) {
    return new GoToVisitedPageDirectiveExecutor_Factory(
        appViewControllerDirectiveHelperProvider, visitedPageHandlersProvider);
  }
}
