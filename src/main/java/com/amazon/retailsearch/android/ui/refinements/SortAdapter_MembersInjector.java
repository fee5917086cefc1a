/*
 * Injects a prefetching manager into an already built SortAdapter. The provider given at creation
 * is retained, and each injection calls it for a value and stores that value in the adapter's
 * field, which must be visible within this package.
 */
package com.amazon.retailsearch.android.ui.refinements;

import com.amazon.retailsearch.interaction.PrefetchingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SortAdapter_MembersInjector implements MembersInjector<SortAdapter> {
  private final Provider<PrefetchingManager> prefetchingManagerProvider;

  public SortAdapter_MembersInjector(Provider<PrefetchingManager> prefetchingManagerProvider) {
    // This check only applies when assertions are enabled, so a null provider can otherwise pass
    // through unnoticed.
    assert prefetchingManagerProvider != null;
    this.prefetchingManagerProvider = prefetchingManagerProvider;
  }

  public static MembersInjector<SortAdapter> create(
      Provider<PrefetchingManager> prefetchingManagerProvider) {
    return new SortAdapter_MembersInjector(prefetchingManagerProvider);
  }

  @Override
  public void injectMembers(SortAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A second injection replaces the field with whatever the provider supplies on that call.
    instance.prefetchingManager = prefetchingManagerProvider.get();
  }

  /**
   * This performs the same write without checking the instance for null.
   */
  public static void injectPrefetchingManager(
      SortAdapter instance, Provider<PrefetchingManager> prefetchingManagerProvider) {
    instance.prefetchingManager = prefetchingManagerProvider.get();
  }
}
