/*
 * Fills the three injected fields of a RetailSearchInitializer from Dagger providers. The data
 * provider and data source are wrapped with DoubleCheck.lazy, so each provider is only called on
 * the first get() of that field and its result is reused. The debug data store is fetched at once
 * during injection. The static inject methods each set one field the same way injectMembers does.
 */
package com.amazon.retailsearch.android.api.init;

import com.amazon.retailsearch.android.api.debug.SearchDebugDataStore;
import com.amazon.retailsearch.data.IRetailSearchDataProvider;
import com.amazon.retailsearch.interaction.SearchDataSource;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class RetailSearchInitializer_MembersInjector
    implements MembersInjector<RetailSearchInitializer> {
  private final Provider<IRetailSearchDataProvider> retailSearchDataProvider;

  private final Provider<SearchDataSource> dataSourceProvider;

  private final Provider<SearchDebugDataStore> searchDataStoreProvider;

  public RetailSearchInitializer_MembersInjector(
      Provider<IRetailSearchDataProvider> retailSearchDataProvider,
      Provider<SearchDataSource> dataSourceProvider,
      Provider<SearchDebugDataStore> searchDataStoreProvider) {
    this.retailSearchDataProvider = retailSearchDataProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.searchDataStoreProvider = searchDataStoreProvider;
  }

  /**
   * Each injectMembers call on the returned injector draws from these same three providers.
   */
  public static MembersInjector<RetailSearchInitializer> create(
      Provider<IRetailSearchDataProvider> retailSearchDataProvider,
      Provider<SearchDataSource> dataSourceProvider,
      Provider<SearchDebugDataStore> searchDataStoreProvider) {
    return new RetailSearchInitializer_MembersInjector(
        retailSearchDataProvider, dataSourceProvider, searchDataStoreProvider);
  }

  @Override
  public void injectMembers(RetailSearchInitializer instance) {
    // A null instance fails here with a clear message instead of at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The Lazy returned by DoubleCheck.lazy calls the provider once, on the first get(), and
    // caches that value for later calls.
    instance.retailSearchDataProvider = DoubleCheck.lazy(retailSearchDataProvider);
    instance.dataSource = DoubleCheck.lazy(dataSourceProvider);
    // get() runs now, so any work the provider does happens during injection rather than on first
    // use.
    instance.searchDataStore = searchDataStoreProvider.get();
  }

  public static void injectRetailSearchDataProvider(
      RetailSearchInitializer instance, Provider<IRetailSearchDataProvider> retailSearchDataProvider) {
    instance.retailSearchDataProvider = DoubleCheck.lazy(retailSearchDataProvider);
  }

  public static void injectDataSource(
      RetailSearchInitializer instance, Provider<SearchDataSource> dataSourceProvider) {
    instance.dataSource = DoubleCheck.lazy(dataSourceProvider);
  }

  public static void injectSearchDataStore(
      RetailSearchInitializer instance, Provider<SearchDebugDataStore> searchDataStoreProvider) {
    instance.searchDataStore = searchDataStoreProvider.get();
  }
}
