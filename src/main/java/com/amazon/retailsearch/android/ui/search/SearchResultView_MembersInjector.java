/*
 * Fills the four dependency fields of a SearchResultView from Dagger providers after the view has
 * been built. The constructor or create stores the providers once. Each injectMembers call then
 * asks every provider for a value and writes it straight into the view's package-visible fields.
 * The static inject methods do the same for one field at a time, using a provider passed in by the
 * caller.
 */
package com.amazon.retailsearch.android.ui.search;

import com.amazon.ansel.fetch.ResourceProvider;
import com.amazon.retailsearch.data.IRetailSearchDataProvider;
import com.amazon.retailsearch.interaction.SearchDataSource;
import com.amazon.retailsearch.userpreferences.UserPreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchResultView_MembersInjector implements MembersInjector<SearchResultView> {
  private final Provider<SearchDataSource> searchDataSourceProvider;

  private final Provider<UserPreferenceManager> preferencesManagerProvider;

  private final Provider<ResourceProvider> parentResourceProvider;

  private final Provider<IRetailSearchDataProvider> dataProvider;

  public SearchResultView_MembersInjector(
      Provider<SearchDataSource> searchDataSourceProvider,
      Provider<UserPreferenceManager> preferencesManagerProvider,
      Provider<ResourceProvider> parentResourceProvider,
      Provider<IRetailSearchDataProvider> dataProvider) {
    this.searchDataSourceProvider = searchDataSourceProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.parentResourceProvider = parentResourceProvider;
    this.dataProvider = dataProvider;
  }

  /**
   * Does the same as the constructor, but returns the result typed only as the MembersInjector
   * interface.
   */
  public static MembersInjector<SearchResultView> create(
      Provider<SearchDataSource> searchDataSourceProvider,
      Provider<UserPreferenceManager> preferencesManagerProvider,
      Provider<ResourceProvider> parentResourceProvider,
      Provider<IRetailSearchDataProvider> dataProvider) {

    return new SearchResultView_MembersInjector(
        searchDataSourceProvider, preferencesManagerProvider, parentResourceProvider, dataProvider);
  }

  @Override
  public void injectMembers(SearchResultView instance) {
    // A null view is rejected before any provider is called, so no provider's get() runs for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {

      // Each provider is called once per injection, in this order, and nothing is cached here, so
      // injecting two views calls every provider twice.
      instance.searchDataSource = searchDataSourceProvider.get();

      instance.preferencesManager = preferencesManagerProvider.get();

      instance.parentResourceProvider = parentResourceProvider.get();

      instance.dataProvider = dataProvider.get();
    }
  }

  /**
   * A null view throws NullPointerException at the field write, after the provider's get() has
   * already run.
   */
  public static void injectSearchDataSource(
      SearchResultView instance, Provider<SearchDataSource> searchDataSourceProvider) {
    instance.searchDataSource = searchDataSourceProvider.get();
  }

  public static void injectPreferencesManager(
      SearchResultView instance, Provider<UserPreferenceManager> preferencesManagerProvider) {
    instance.preferencesManager = preferencesManagerProvider.get();
  }

  public static void injectParentResourceProvider(
      SearchResultView instance, Provider<ResourceProvider> parentResourceProvider) {
    instance.parentResourceProvider = parentResourceProvider.get();
  }

  public static void injectDataProvider(
      SearchResultView instance, Provider<IRetailSearchDataProvider> dataProvider) {
    instance.dataProvider = dataProvider.get();
  }
}
