/*
 * Sets the debugDataStore field of a SearchDebugView from a provider. injectMembers rejects a null
 * view with a NullPointerException, while the static injectDebugDataStore assigns with no check.
 */
package com.amazon.retailsearch.android.api.debug;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SearchDebugView_MembersInjector implements MembersInjector<SearchDebugView> {
  private final Provider<SearchDebugDataStore> debugDataStoreProvider;

  public SearchDebugView_MembersInjector(
      Provider<SearchDebugDataStore> debugDataStoreProvider) {
    this.debugDataStoreProvider = debugDataStoreProvider;
  }

  public static MembersInjector<SearchDebugView> create(
      Provider<SearchDebugDataStore> debugDataStoreProvider) {
    return new SearchDebugView_MembersInjector(debugDataStoreProvider);
  }

  @Override
  public void injectMembers(SearchDebugView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is package-private in SearchDebugView, so this assignment works only from the same
    // package.
    instance.debugDataStore = debugDataStoreProvider.get();
  }

  public static void injectDebugDataStore(SearchDebugView instance, Provider<SearchDebugDataStore> debugDataStoreProvider) {
    instance.debugDataStore = debugDataStoreProvider.get();
  }
}
