/*
 * Gives an EUAutomotiveStripeWidget its listener and search data source from two Providers held
 * since construction. A full injection goes through injectMembers, which sets the listener and
 * then the data source. The static methods write one field each. The class shares the widget's
 * package because both fields are package-private.
 */
package com.amazon.retailsearch.android.ui.results.layout.widget;

import com.amazon.retailsearch.interaction.SearchDataSource;
import com.amazon.retailsearch.interaction.UserInteractionListener;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class EUAutomotiveStripeWidget_MembersInjector implements MembersInjector<EUAutomotiveStripeWidget> {
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  private final Provider<SearchDataSource> searchDataSourceProvider;

  /**
   * The differing Provider type arguments make a swapped argument order a compile error.
   */
  public EUAutomotiveStripeWidget_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider,
      Provider<SearchDataSource> searchDataSourceProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
    this.searchDataSourceProvider = searchDataSourceProvider;
  }

  public static MembersInjector<EUAutomotiveStripeWidget> create(
      Provider<UserInteractionListener> userInteractionListenerProvider,
      Provider<SearchDataSource> searchDataSourceProvider) {
    return new EUAutomotiveStripeWidget_MembersInjector(userInteractionListenerProvider, searchDataSourceProvider);
  }

  /**
   * Each call queries both providers anew. A throw from the second leaves the listener already
   * replaced.
   */
  @Override
  public void injectMembers(EUAutomotiveStripeWidget instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userInteractionListener = userInteractionListenerProvider.get();
    instance.searchDataSource = searchDataSourceProvider.get();
  }

  /**
   * No null guard: a null widget fails at the field write.
   */
  public static void injectUserInteractionListener(EUAutomotiveStripeWidget instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  public static void injectSearchDataSource(EUAutomotiveStripeWidget instance, Provider<SearchDataSource> searchDataSourceProvider) {
    instance.searchDataSource = searchDataSourceProvider.get();
  }
}
