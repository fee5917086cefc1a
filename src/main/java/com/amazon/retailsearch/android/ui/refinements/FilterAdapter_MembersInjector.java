/*
 * Sets the prefetching manager on a FilterAdapter that is already constructed. A provider is
 * captured once at creation, and every injection asks it for a manager and assigns the result to
 * the adapter's package-visible field.
 */
package com.amazon.retailsearch.android.ui.refinements;

import com.amazon.retailsearch.interaction.PrefetchingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FilterAdapter_MembersInjector implements MembersInjector<FilterAdapter> {
  private final Provider<PrefetchingManager> prefetchingManagerProvider;

  public FilterAdapter_MembersInjector(Provider<PrefetchingManager> prefetchingManagerProvider) {
    // A null provider is caught here only with assertions enabled, and otherwise on the first get.
    assert prefetchingManagerProvider != null;
    this.prefetchingManagerProvider = prefetchingManagerProvider;
  }

  public static MembersInjector<FilterAdapter> create(
      Provider<PrefetchingManager> prefetchingManagerProvider) {
    return new FilterAdapter_MembersInjector(prefetchingManagerProvider);
  }

  @Override
  public void injectMembers(FilterAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call fetches again, so the result of repeat injection depends on the provider's
    // scoping.
    instance.prefetchingManager = prefetchingManagerProvider.get();
  }

  /**
   * This has no null check on the instance.
   */
  public static void injectPrefetchingManager(
      FilterAdapter instance, Provider<PrefetchingManager> prefetchingManagerProvider) {
    instance.prefetchingManager = prefetchingManagerProvider.get();
  }
}
