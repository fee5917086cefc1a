/*
 * Gives a RefinementMenu its search data source after construction. The stored provider is queried
 * on every injectMembers call, so injecting twice replaces the first value with whatever the
 * second get() returns.
 */
package com.amazon.retailsearch.android.ui.refinements;

import com.amazon.retailsearch.interaction.SearchDataSource;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class RefinementMenu_MembersInjector implements MembersInjector<RefinementMenu> {
  private final Provider<SearchDataSource> searchDataSourceProvider;

  public RefinementMenu_MembersInjector(
      Provider<SearchDataSource> searchDataSourceProvider) {
    this.searchDataSourceProvider = searchDataSourceProvider;
  }

  public static MembersInjector<RefinementMenu> create(
      Provider<SearchDataSource> searchDataSourceProvider) {
    return new RefinementMenu_MembersInjector(searchDataSourceProvider);
  }

  @Override
  public void injectMembers(RefinementMenu instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.searchDataSource = searchDataSourceProvider.get();
  }

  /**
   * Takes its provider as an argument, so it can set the field without building an injector
   * instance.
   */
  public static void injectSearchDataSource(RefinementMenu instance, Provider<SearchDataSource> searchDataSourceProvider) {
    instance.searchDataSource = searchDataSourceProvider.get();
  }
}
