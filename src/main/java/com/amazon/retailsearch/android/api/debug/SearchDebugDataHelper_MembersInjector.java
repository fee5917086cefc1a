/*
 * Sets the debugDataStore field of a SearchDebugDataHelper from a provider. It does so either
 * through injectMembers, which rejects a null instance first, or through the static
 * injectDebugDataStore, which has no check.
 */
package com.amazon.retailsearch.android.api.debug;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SearchDebugDataHelper_MembersInjector implements MembersInjector<SearchDebugDataHelper> {
  private final Provider<SearchDebugDataStore> debugDataStoreProvider;

  public SearchDebugDataHelper_MembersInjector(
      Provider<SearchDebugDataStore> debugDataStoreProvider) {
    this.debugDataStoreProvider = debugDataStoreProvider;
  }

  public static MembersInjector<SearchDebugDataHelper> create(
      Provider<SearchDebugDataStore> debugDataStoreProvider) {
    return new SearchDebugDataHelper_MembersInjector(debugDataStoreProvider);
  }

  @Override
  public void injectMembers(SearchDebugDataHelper instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The store comes from the provider's get() at each injection. Helpers share one store only
    // when the provider returns the same instance each time.
    instance.debugDataStore = debugDataStoreProvider.get();
  }

  public static void injectDebugDataStore(SearchDebugDataHelper instance, Provider<SearchDebugDataStore> debugDataStoreProvider) {
    instance.debugDataStore = debugDataStoreProvider.get();
  }
}
