/*
 * Injects a prefetching manager into an existing DepartmentAdapter. The injector keeps the
 * provider it was given. Each injectMembers call obtains a manager from that provider and stores
 * it in the adapter's field, which this package must be able to access.
 */
package com.amazon.retailsearch.android.ui.refinements;

import com.amazon.retailsearch.interaction.PrefetchingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DepartmentAdapter_MembersInjector implements MembersInjector<DepartmentAdapter> {
  private final Provider<PrefetchingManager> prefetchingManagerProvider;

  public DepartmentAdapter_MembersInjector(
      Provider<PrefetchingManager> prefetchingManagerProvider) {
    // This check is effective only when assertions are on; otherwise a null provider fails at
    // first use.
    assert prefetchingManagerProvider != null;
    this.prefetchingManagerProvider = prefetchingManagerProvider;
  }

  public static MembersInjector<DepartmentAdapter> create(
      Provider<PrefetchingManager> prefetchingManagerProvider) {
    return new DepartmentAdapter_MembersInjector(prefetchingManagerProvider);
  }

  @Override
  public void injectMembers(DepartmentAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The adapter already exists here, so its constructor cannot rely on this field being set.
    instance.prefetchingManager = prefetchingManagerProvider.get();
  }

  /**
   * This skips the explicit null check made in injectMembers.
   */
  public static void injectPrefetchingManager(
      DepartmentAdapter instance, Provider<PrefetchingManager> prefetchingManagerProvider) {
    instance.prefetchingManager = prefetchingManagerProvider.get();
  }
}
