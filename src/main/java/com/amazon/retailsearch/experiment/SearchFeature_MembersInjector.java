/*
 * Sets the searchDataSource field of a SearchFeature as a Dagger MembersInjector. The constructor
 * or create stores a Provider, and injectMembers or injectSearchDataSource calls get() once per
 * injection.
 */
package com.amazon.retailsearch.experiment;

import com.amazon.retailsearch.interaction.SearchDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFeature_MembersInjector implements MembersInjector<SearchFeature> {
  private final Provider<SearchDataSource> searchDataSourceProvider;

  public SearchFeature_MembersInjector(Provider<SearchDataSource> searchDataSourceProvider) {
    assert searchDataSourceProvider != null;
    this.searchDataSourceProvider = searchDataSourceProvider;
  }

  public static MembersInjector<SearchFeature> create(Provider<SearchDataSource> searchDataSourceProvider) {
    return new SearchFeature_MembersInjector(searchDataSourceProvider);
  }

  @Override
  public void injectMembers(SearchFeature instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.searchDataSource = searchDataSourceProvider.get();
  }

  /**
   * Unlike injectMembers, this method has no explicit null check on instance, so a null instance
   * fails only when the field is written.
   */
  public static void injectSearchDataSource(SearchFeature instance, Provider<SearchDataSource> searchDataSourceProvider) {
    instance.searchDataSource = searchDataSourceProvider.get();
  }
}
