/*
 * Supplies WonderlandDataManager objects for injection by storing five Providers and, on each
 * get() call, taking one value from every provider and passing them to the manager's constructor.
 * One of these providers yields the WonderlandDataFetcher, so building a manager also gets a
 * fetcher through that provider.
 */
package com.amazon.mShop.wonderland;

import com.amazon.mShop.chrome.network.RequestQueueManager;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.wonderland.util.WonderlandCacheFileUtils;
import com.amazon.shopkit.service.localization.Localization;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WonderlandDataManager_Factory implements Factory<WonderlandDataManager> {
  private final Provider<Localization> localizationServiceProvider;

  /**
   * Because the fetcher comes through a Provider, its own dependencies are resolved only when this
   * factory's get() runs, not when the factory is built.
   */
  private final Provider<WonderlandDataFetcher> dataFetcherProvider;

  private final Provider<WonderlandCacheFileUtils> cacheFileUtilsProvider;

  private final Provider<LogMetricsUtil> logMetricsUtilProvider;

  private final Provider<RequestQueueManager> requestQueueManagerProvider;

  public WonderlandDataManager_Factory(
      Provider<Localization> localizationServiceProvider,
      Provider<WonderlandDataFetcher> dataFetcherProvider,
      Provider<WonderlandCacheFileUtils> cacheFileUtilsProvider,
      Provider<LogMetricsUtil> logMetricsUtilProvider,
      Provider<RequestQueueManager> requestQueueManagerProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null provider is kept
    // and fails with a NullPointerException inside get().
    assert localizationServiceProvider != null;
    this.localizationServiceProvider = localizationServiceProvider;
    assert dataFetcherProvider != null;
    this.dataFetcherProvider = dataFetcherProvider;
    assert cacheFileUtilsProvider != null;
    this.cacheFileUtilsProvider = cacheFileUtilsProvider;
    assert logMetricsUtilProvider != null;
    this.logMetricsUtilProvider = logMetricsUtilProvider;
    assert requestQueueManagerProvider != null;
    this.requestQueueManagerProvider = requestQueueManagerProvider;
  }

  @Override
  public WonderlandDataManager get() {
    // Each call creates a new manager. The argument order (localization, fetcher, cache utils,
    // metrics util, request queue) must match the WonderlandDataManager constructor.
    return new WonderlandDataManager(
        localizationServiceProvider.get(),
        dataFetcherProvider.get(),
        cacheFileUtilsProvider.get(),
        logMetricsUtilProvider.get(),
        requestQueueManagerProvider.get());
  }

  /**
   * Returns the result typed as the Factory interface, so callers depend only on get() and not on
   * this concrete class.
   */
  public static Factory<WonderlandDataManager> create(
      Provider<Localization> localizationServiceProvider,
      Provider<WonderlandDataFetcher> dataFetcherProvider,
      Provider<WonderlandCacheFileUtils> cacheFileUtilsProvider,
      Provider<LogMetricsUtil> logMetricsUtilProvider,
      Provider<RequestQueueManager> requestQueueManagerProvider) {
    return new WonderlandDataManager_Factory(
        localizationServiceProvider,
        dataFetcherProvider,
        cacheFileUtilsProvider,
        logMetricsUtilProvider,
        requestQueueManagerProvider);
  }
}
