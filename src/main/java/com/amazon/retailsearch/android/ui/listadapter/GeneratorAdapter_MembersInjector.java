/*
 * Supplies a GeneratorAdapter with its search data source after the adapter is constructed. The
 * Provider is kept from the constructor or from create, and each injection call pulls a value from
 * it.
 */
package com.amazon.retailsearch.android.ui.listadapter;

import com.amazon.retailsearch.interaction.SearchDataSource;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class GeneratorAdapter_MembersInjector implements MembersInjector<GeneratorAdapter> {
  private final Provider<SearchDataSource> searchDataSourceProvider;

  public GeneratorAdapter_MembersInjector(
      Provider<SearchDataSource> searchDataSourceProvider) {
    this.searchDataSourceProvider = searchDataSourceProvider;
  }

  public static MembersInjector<GeneratorAdapter> create(
      Provider<SearchDataSource> searchDataSourceProvider) {
    return new GeneratorAdapter_MembersInjector(searchDataSourceProvider);
  }

  @Override
  public void injectMembers(GeneratorAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.searchDataSource = searchDataSourceProvider.get();
  }

  /**
   * Does the same single write as injectMembers, but takes the provider per call instead of using
   * the stored one.
   */
  public static void injectSearchDataSource(GeneratorAdapter instance, Provider<SearchDataSource> searchDataSourceProvider) {
    instance.searchDataSource = searchDataSourceProvider.get();
  }
}
