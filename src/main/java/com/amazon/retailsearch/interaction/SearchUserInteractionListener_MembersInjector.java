/*
 * Sets the two @Inject fields of a SearchUserInteractionListener from the providers it was built
 * with. injectMembers fills both fields in one call, and each static method fills a single field.
 * Each field takes a fresh get() from its provider when it is injected, so whether listeners share
 * one SearchDataSource depends on the provider that was passed in.
 */
package com.amazon.retailsearch.interaction;

import com.amazon.retailsearch.userpreferences.UserPreferenceManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SearchUserInteractionListener_MembersInjector implements MembersInjector<SearchUserInteractionListener> {
  private final Provider<SearchDataSource> searchDataSourceProvider;

  private final Provider<UserPreferenceManager> userPreferenceManagerProvider;

  public SearchUserInteractionListener_MembersInjector(
      Provider<SearchDataSource> searchDataSourceProvider,
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    this.searchDataSourceProvider = searchDataSourceProvider;
    this.userPreferenceManagerProvider = userPreferenceManagerProvider;
  }

  public static MembersInjector<SearchUserInteractionListener> create(
      Provider<SearchDataSource> searchDataSourceProvider,
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    return new SearchUserInteractionListener_MembersInjector(searchDataSourceProvider, userPreferenceManagerProvider);
  }

  @Override
  public void injectMembers(SearchUserInteractionListener instance) {
    // A null instance fails here with a message, before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // searchDataSource is set before userPreferenceManager. If this get() throws, the second field
    // stays unset.
    instance.searchDataSource = searchDataSourceProvider.get();
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }

  public static void injectSearchDataSource(SearchUserInteractionListener instance, Provider<SearchDataSource> searchDataSourceProvider) {
    instance.searchDataSource = searchDataSourceProvider.get();
  }

  public static void injectUserPreferenceManager(SearchUserInteractionListener instance, Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }
}
