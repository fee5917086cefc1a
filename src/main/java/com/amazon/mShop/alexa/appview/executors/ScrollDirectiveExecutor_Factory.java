/*
 * Produces ScrollDirectiveExecutor instances by resolving the directive helper and the set of
 * scroll handlers from their providers on each get() call. Both values are passed to the executor,
 * whose constructor rejects null for either.
 */
package com.amazon.mShop.alexa.appview.executors;

import com.amazon.mShop.alexa.navigation.scroll.ScrollHandler;

import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

public final class ScrollDirectiveExecutor_Factory implements Factory<ScrollDirectiveExecutor> {
  private final Provider<AppViewControllerDirectiveHelper> appViewControllerDirectiveHelperProvider;

  private final Provider<Set<ScrollHandler>> scrollHandlersProvider;

  public ScrollDirectiveExecutor_Factory(
      Provider<AppViewControllerDirectiveHelper> appViewControllerDirectiveHelperProvider,
      Provider<Set<ScrollHandler>> scrollHandlersProvider) {
    this.appViewControllerDirectiveHelperProvider = appViewControllerDirectiveHelperProvider;
    this.scrollHandlersProvider = scrollHandlersProvider;
  }

  @Override
  public ScrollDirectiveExecutor get() {
    // The handler set is fetched on each call, so each new executor receives whatever set the
    // provider returns at that moment.
    return new ScrollDirectiveExecutor(
        appViewControllerDirectiveHelperProvider.get(), scrollHandlersProvider.get());
  }

  public static Factory<ScrollDirectiveExecutor> create(
      Provider<AppViewControllerDirectiveHelper> appViewControllerDirectiveHelperProvider,
      Provider<Set<ScrollHandler>> scrollHandlersProvider) {
    return new ScrollDirectiveExecutor_Factory(
        appViewControllerDirectiveHelperProvider, scrollHandlersProvider);
  }
}
