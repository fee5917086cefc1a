/*
 * Provides a FilterItemAdapter with its prefetching manager after construction. The injector
 * stores the provider handed to it, then each injectMembers call retrieves a manager and writes it
 * into the adapter's field directly. The field therefore cannot be private.
 */
package com.amazon.retailsearch.android.ui.refinements;

import com.amazon.retailsearch.interaction.PrefetchingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FilterItemAdapter_MembersInjector implements MembersInjector<FilterItemAdapter> {
  private final Provider<PrefetchingManager> prefetchingManagerProvider;

  public FilterItemAdapter_MembersInjector(
      Provider<PrefetchingManager> prefetchingManagerProvider) {
    // This check is enforced only when the JVM runs with assertions enabled.
    assert prefetchingManagerProvider != null;
    this.prefetchingManagerProvider = prefetchingManagerProvider;
  }

  public static MembersInjector<FilterItemAdapter> create(
      Provider<PrefetchingManager> prefetchingManagerProvider) {
    return new FilterItemAdapter_MembersInjector(prefetchingManagerProvider);
  }

  @Override
  public void injectMembers(FilterItemAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is written after the adapter's constructor has run, so code in that constructor
    // sees no manager from this path.
    instance.prefetchingManager = prefetchingManagerProvider.get();
  }

  /**
   * This form omits the null check, so a null adapter fails at the assignment.
   */
  public static void injectPrefetchingManager(
      FilterItemAdapter instance, Provider<PrefetchingManager> prefetchingManagerProvider) {
    instance.prefetchingManager = prefetchingManagerProvider.get();
  }
}
