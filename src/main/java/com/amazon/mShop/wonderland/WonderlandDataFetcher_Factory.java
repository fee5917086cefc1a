/*
 * Builds WonderlandDataFetcher objects for injection by keeping one Provider per constructor
 * argument. Neither the constructor nor create calls any provider, so the three dependencies are
 * fetched only when get() runs.
 */
package com.amazon.mShop.wonderland;

import com.amazon.mShop.chrome.network.RequestQueueManager;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.shopkit.service.localization.Localization;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WonderlandDataFetcher_Factory implements Factory<WonderlandDataFetcher> {
  private final Provider<RequestQueueManager> requestQueueManagerProvider;

  private final Provider<Localization> localizationServiceProvider;

  private final Provider<LogMetricsUtil> logMetricsUtilProvider;

  public WonderlandDataFetcher_Factory(
      Provider<RequestQueueManager> requestQueueManagerProvider,
      Provider<Localization> localizationServiceProvider,
      Provider<LogMetricsUtil> logMetricsUtilProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null provider is stored
    // and fails with a NullPointerException on the first get().
    assert requestQueueManagerProvider != null;
    this.requestQueueManagerProvider = requestQueueManagerProvider;
    assert localizationServiceProvider != null;
    this.localizationServiceProvider = localizationServiceProvider;
    assert logMetricsUtilProvider != null;
    this.logMetricsUtilProvider = logMetricsUtilProvider;
  }

  @Override
  public WonderlandDataFetcher get() {
    // Each call builds a new fetcher, passing the queue manager, localization and metrics util in
    // that order to match the fetcher's constructor.
    return new WonderlandDataFetcher(
        requestQueueManagerProvider.get(),
        localizationServiceProvider.get(),
        logMetricsUtilProvider.get());
  }

  public static Factory<WonderlandDataFetcher> create(
      Provider<RequestQueueManager> requestQueueManagerProvider,
      Provider<Localization> localizationServiceProvider,
      Provider<LogMetricsUtil> logMetricsUtilProvider) {
    return new WonderlandDataFetcher_Factory(
        requestQueueManagerProvider, localizationServiceProvider, logMetricsUtilProvider);
  }
}
