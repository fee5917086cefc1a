/*
 * Dagger MembersInjector for VerticalStackView. It keeps two providers without calling them, and
 * injectMembers later fetches one value from each and stores it in the matching package-private
 * field. The static methods each set one field from a provider the caller passes.
 */
package com.amazon.retailsearch.android.ui.results.layout;

import com.amazon.retailsearch.interaction.SearchDataSource;
import com.amazon.retailsearch.interaction.UserInteractionListener;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class VerticalStackView_MembersInjector implements MembersInjector<VerticalStackView> {
  private final Provider<SearchDataSource> searchDataSourceProvider;

  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  public VerticalStackView_MembersInjector(
      Provider<SearchDataSource> searchDataSourceProvider,
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    this.searchDataSourceProvider = searchDataSourceProvider;
    this.userInteractionListenerProvider = userInteractionListenerProvider;
  }

  public static MembersInjector<VerticalStackView> create(
      Provider<SearchDataSource> searchDataSourceProvider,
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    return new VerticalStackView_MembersInjector(searchDataSourceProvider, userInteractionListenerProvider);
  }

  @Override
  public void injectMembers(VerticalStackView instance) {
    // Null is rejected before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The data source is set before the listener, so a throwing listener provider still leaves the
    // new data source in place.
    instance.searchDataSource = searchDataSourceProvider.get();
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  public static void injectSearchDataSource(VerticalStackView instance, Provider<SearchDataSource> searchDataSourceProvider) {
    instance.searchDataSource = searchDataSourceProvider.get();
  }

  /**
   * No null check here: get runs first, then a null instance fails at the assignment.
   */
  public static void injectUserInteractionListener(VerticalStackView instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }
}
