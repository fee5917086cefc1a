/*
 * Writes the search data source and the user interaction listener into an existing
 * ResultsInfoBarContentListener. Both providers are final and are given together to the
 * constructor or to create, which only forwards them. injectMembers then sets both fields, and
 * each static method sets one field from a provider passed in.
 */
package com.amazon.retailsearch.android.ui.resultheader;

import com.amazon.retailsearch.interaction.SearchDataSource;
import com.amazon.retailsearch.interaction.UserInteractionListener;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ResultsInfoBarContentListener_MembersInjector implements MembersInjector<ResultsInfoBarContentListener> {
  private final Provider<SearchDataSource> searchDataSourceProvider;

  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  public ResultsInfoBarContentListener_MembersInjector(
      Provider<SearchDataSource> searchDataSourceProvider,
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    this.searchDataSourceProvider = searchDataSourceProvider;
    this.userInteractionListenerProvider = userInteractionListenerProvider;
  }

  public static MembersInjector<ResultsInfoBarContentListener> create(
      Provider<SearchDataSource> searchDataSourceProvider,
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    return new ResultsInfoBarContentListener_MembersInjector(searchDataSourceProvider, userInteractionListenerProvider);
  }

  @Override
  public void injectMembers(ResultsInfoBarContentListener instance) {
    // A null target stops here, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The data source is set before the listener, so if the listener provider throws, the data
    // source is already written.
    instance.searchDataSource = searchDataSourceProvider.get();
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  public static void injectSearchDataSource(ResultsInfoBarContentListener instance, Provider<SearchDataSource> searchDataSourceProvider) {
    instance.searchDataSource = searchDataSourceProvider.get();
  }

  /**
   * Uses the provider argument, not a stored one, and leaves searchDataSource untouched.
   */
  public static void injectUserInteractionListener(ResultsInfoBarContentListener instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }
}
