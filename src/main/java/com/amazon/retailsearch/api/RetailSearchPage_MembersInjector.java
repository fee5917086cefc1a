package com.amazon.retailsearch.api;

import com.amazon.retailsearch.interaction.SearchDataSource;
import com.amazon.retailsearch.interaction.UserInteractionListener;
import com.amazon.retailsearch.metrics.SearchMetricsListenerInvoker;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger member injector for RetailSearchPage: injectMembers checks the target, then asks each of
 * its three Providers for a value and writes the interaction listener, the metrics invoker and the
 * data source fields, in that order. The static helpers set one field each and skip the null
 * check.
 */
public final class RetailSearchPage_MembersInjector implements MembersInjector<RetailSearchPage> {
  /**
   * The providers are held for the injector's lifetime and queried at every injection, so separate
   * pages each get their binding's current value.
   */
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  private final Provider<SearchMetricsListenerInvoker> searchMetricsListenerInvokerProvider;

  private final Provider<SearchDataSource> searchDataSourceProvider;

  public RetailSearchPage_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider,
      Provider<SearchMetricsListenerInvoker> searchMetricsListenerInvokerProvider,
      Provider<SearchDataSource> searchDataSourceProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
    this.searchMetricsListenerInvokerProvider = searchMetricsListenerInvokerProvider;
    this.searchDataSourceProvider = searchDataSourceProvider;
  }

  /**
   * Static factory equivalent to the constructor, typed as MembersInjector.
   */
  public static MembersInjector<RetailSearchPage> create(
      Provider<UserInteractionListener> userInteractionListenerProvider,
      Provider<SearchMetricsListenerInvoker> searchMetricsListenerInvokerProvider,
      Provider<SearchDataSource> searchDataSourceProvider) {
    return new RetailSearchPage_MembersInjector(userInteractionListenerProvider, searchMetricsListenerInvokerProvider, searchDataSourceProvider);
  }

  @Override
  public void injectMembers(RetailSearchPage instance) {
    // Null is refused with a described NullPointerException before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If a provider throws here, the fields already written stay set and the later ones remain
    // null.
    instance.userInteractionListener = userInteractionListenerProvider.get();
    instance.searchMetricsListenerInvoker = searchMetricsListenerInvokerProvider.get();
    instance.searchDataSource = searchDataSourceProvider.get();
  }

  /**
   * Sets only userInteractionListener; for a null instance get() still runs before the
   * NullPointerException.
   */
  public static void injectUserInteractionListener(RetailSearchPage instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  /**
   * Single-field helper for the metrics invoker, with no null check.
   */
  public static void injectSearchMetricsListenerInvoker(RetailSearchPage instance, Provider<SearchMetricsListenerInvoker> searchMetricsListenerInvokerProvider) {
    instance.searchMetricsListenerInvoker = searchMetricsListenerInvokerProvider.get();
  }

  /**
   * Assigns searchDataSource alone and leaves the other fields as they were.
   */
  public static void injectSearchDataSource(RetailSearchPage instance, Provider<SearchDataSource> searchDataSourceProvider) {
    instance.searchDataSource = searchDataSourceProvider.get();
  }
}
