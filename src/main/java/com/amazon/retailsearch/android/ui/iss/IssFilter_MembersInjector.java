/*
 * Gives an IssFilter its prefetching manager. The provider passed at construction is kept, and
 * every injection asks it for a value and assigns that value directly to the filter's
 * package-visible field.
 */
package com.amazon.retailsearch.android.ui.iss;

import com.amazon.retailsearch.interaction.PrefetchingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IssFilter_MembersInjector implements MembersInjector<IssFilter> {
  private final Provider<PrefetchingManager> prefetchingManagerProvider;

  public IssFilter_MembersInjector(Provider<PrefetchingManager> prefetchingManagerProvider) {
    assert prefetchingManagerProvider != null;
    this.prefetchingManagerProvider = prefetchingManagerProvider;
  }

  public static MembersInjector<IssFilter> create(
      Provider<PrefetchingManager> prefetchingManagerProvider) {
    return new IssFilter_MembersInjector(prefetchingManagerProvider);
  }

  @Override
  public void injectMembers(IssFilter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The filter is already constructed when this runs, so its constructor executes before the
    // manager is assigned.
    instance.prefetchingManager = prefetchingManagerProvider.get();
  }

  /**
   * Unlike injectMembers, this skips the null check, so a null instance fails only at the field
   * write.
   */
  public static void injectPrefetchingManager(
      IssFilter instance, Provider<PrefetchingManager> prefetchingManagerProvider) {
    instance.prefetchingManager = prefetchingManagerProvider.get();
  }
}
