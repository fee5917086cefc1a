/*
 * Supplies a SearchBoxTextWatcher with a prefetching manager through field injection. The
 * constructor or create holds the provider. Each injectMembers call then requests a manager and
 * stores it in the watcher's field, which must be reachable from this package.
 */
package com.amazon.retailsearch.android.ui.iss;

import com.amazon.retailsearch.interaction.PrefetchingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchBoxTextWatcher_MembersInjector implements MembersInjector<SearchBoxTextWatcher> {
  private final Provider<PrefetchingManager> prefetchingManagerProvider;

  public SearchBoxTextWatcher_MembersInjector(
      Provider<PrefetchingManager> prefetchingManagerProvider) {
    // This only guards against a null provider when assertions are enabled at runtime.
    assert prefetchingManagerProvider != null;
    this.prefetchingManagerProvider = prefetchingManagerProvider;
  }

  public static MembersInjector<SearchBoxTextWatcher> create(
      Provider<PrefetchingManager> prefetchingManagerProvider) {
    return new SearchBoxTextWatcher_MembersInjector(prefetchingManagerProvider);
  }

  @Override
  public void injectMembers(SearchBoxTextWatcher instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried on every call, so whether repeated injections share one manager
    // depends on how that provider is scoped.
    instance.prefetchingManager = prefetchingManagerProvider.get();
  }

  /**
   * This sets the same field without checking the instance for null.
   */
  public static void injectPrefetchingManager(
      SearchBoxTextWatcher instance, Provider<PrefetchingManager> prefetchingManagerProvider) {
    instance.prefetchingManager = prefetchingManagerProvider.get();
  }
}
