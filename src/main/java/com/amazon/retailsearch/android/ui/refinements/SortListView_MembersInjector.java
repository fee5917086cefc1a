/*
 * Fills the three injected fields of a SortListView from three providers fixed at construction.
 * injectMembers checks the target and then writes the data source, the platform and the data
 * provider in that order. Each of the three static methods writes one field from a provider
 * supplied at the call, for code that injects field by field.
 */
package com.amazon.retailsearch.android.ui.refinements;

import com.amazon.retailsearch.data.IRetailSearchDataProvider;
import com.amazon.retailsearch.interaction.SearchDataSource;
import com.amazon.retailsearch.j2me.client.util.RetailSearchAndroidPlatform;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SortListView_MembersInjector implements MembersInjector<SortListView> {
  private final Provider<SearchDataSource> searchDataSourceProvider;

  private final Provider<RetailSearchAndroidPlatform> platformProvider;

  /**
   * Provider for the dataProvider field; its name doubles the word because it is the provider of a
   * field already called dataProvider.
   */
  private final Provider<IRetailSearchDataProvider> dataProviderProvider;

  public SortListView_MembersInjector(
      Provider<SearchDataSource> searchDataSourceProvider,
      Provider<RetailSearchAndroidPlatform> platformProvider,
      Provider<IRetailSearchDataProvider> dataProviderProvider) {
    this.searchDataSourceProvider = searchDataSourceProvider;
    this.platformProvider = platformProvider;
    this.dataProviderProvider = dataProviderProvider;
  }

  public static MembersInjector<SortListView> create(
      Provider<SearchDataSource> searchDataSourceProvider,
      Provider<RetailSearchAndroidPlatform> platformProvider,
      Provider<IRetailSearchDataProvider> dataProviderProvider) {
    return new SortListView_MembersInjector(searchDataSourceProvider, platformProvider, dataProviderProvider);
  }

  @Override
  public void injectMembers(SortListView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The three writes are separate, so if a later provider's get() throws, the fields before it
    // keep their new values and the rest keep their old ones.
    instance.searchDataSource = searchDataSourceProvider.get();
    instance.platform = platformProvider.get();
    instance.dataProvider = dataProviderProvider.get();
  }

  public static void injectSearchDataSource(SortListView instance, Provider<SearchDataSource> searchDataSourceProvider) {
    instance.searchDataSource = searchDataSourceProvider.get();
  }

  public static void injectPlatform(SortListView instance, Provider<RetailSearchAndroidPlatform> platformProvider) {
    instance.platform = platformProvider.get();
  }

  public static void injectDataProvider(SortListView instance, Provider<IRetailSearchDataProvider> dataProviderProvider) {
    instance.dataProvider = dataProviderProvider.get();
  }
}
