/*
 * Fills the three injectable fields of a RetailSearchDCMLogger from providers passed to the
 * constructor or to create. The invoker is fetched right away with get during injection. The
 * latency manager and the data source are wrapped with DoubleCheck.lazy, so each is obtained from
 * its provider only on first use. The static inject methods apply the same rule to one field at a
 * time.
 */
package com.amazon.retailsearch.metrics;

import com.amazon.retailsearch.adaptive.latency.LatencyAdaptiveManager;
import com.amazon.retailsearch.interaction.SearchDataSource;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class RetailSearchDCMLogger_MembersInjector implements MembersInjector<RetailSearchDCMLogger> {
  private final Provider<SearchMetricsListenerInvoker> searchMetricsListenerInvokerProvider;

  private final Provider<LatencyAdaptiveManager> latencyAdaptiveManagerProvider;

  private final Provider<SearchDataSource> searchDataSourceProvider;


  public RetailSearchDCMLogger_MembersInjector(
      Provider<SearchMetricsListenerInvoker> searchMetricsListenerInvokerProvider,
      Provider<LatencyAdaptiveManager> latencyAdaptiveManagerProvider,
      Provider<SearchDataSource> searchDataSourceProvider) {
    this.searchMetricsListenerInvokerProvider = searchMetricsListenerInvokerProvider;
    this.latencyAdaptiveManagerProvider = latencyAdaptiveManagerProvider;
    this.searchDataSourceProvider = searchDataSourceProvider;
  }

  public static MembersInjector<RetailSearchDCMLogger> create(
      Provider<SearchMetricsListenerInvoker> searchMetricsListenerInvokerProvider,
      Provider<LatencyAdaptiveManager> latencyAdaptiveManagerProvider,
      Provider<SearchDataSource> searchDataSourceProvider) {
    return new RetailSearchDCMLogger_MembersInjector(searchMetricsListenerInvokerProvider, latencyAdaptiveManagerProvider, searchDataSourceProvider);
  }

  @Override
  public void injectMembers(RetailSearchDCMLogger instance) {
    // A null target is rejected before any provider is touched, so no dependency is created for
    // it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.searchMetricsListenerInvoker = searchMetricsListenerInvokerProvider.get();
    // DoubleCheck.lazy gives a Lazy that calls the provider at most once, on its first get, and
    // then returns the cached value.
    instance.latencyAdaptiveManager = DoubleCheck.lazy(latencyAdaptiveManagerProvider);
    instance.searchDataSource = DoubleCheck.lazy(searchDataSourceProvider);
  }

  public static void injectSearchMetricsListenerInvoker(RetailSearchDCMLogger instance,
      Provider<SearchMetricsListenerInvoker> searchMetricsListenerInvokerProvider) {
    // The provider is called at once, so a failure while building the invoker shows up here rather
    // than when the logger first uses it.
    instance.searchMetricsListenerInvoker = searchMetricsListenerInvokerProvider.get();
  }

  public static void injectLatencyAdaptiveManager(RetailSearchDCMLogger instance,
      Provider<LatencyAdaptiveManager> latencyAdaptiveManagerProvider) {
    instance.latencyAdaptiveManager = DoubleCheck.lazy(latencyAdaptiveManagerProvider);
  }

  public static void injectSearchDataSource(RetailSearchDCMLogger instance,
      Provider<SearchDataSource> searchDataSourceProvider) {
    instance.searchDataSource = DoubleCheck.lazy(searchDataSourceProvider);
  }
}
