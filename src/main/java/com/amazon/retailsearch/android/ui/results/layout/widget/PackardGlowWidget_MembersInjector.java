/*
 * Sets a PackardGlowWidget's search data source from a Provider under Dagger's MembersInjector
 * interface. It shares the widget's package because the field is package-private.
 */
package com.amazon.retailsearch.android.ui.results.layout.widget;

import com.amazon.retailsearch.interaction.SearchDataSource;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class PackardGlowWidget_MembersInjector implements MembersInjector<PackardGlowWidget> {
  private final Provider<SearchDataSource> searchDataSourceProvider;

  public PackardGlowWidget_MembersInjector(
      Provider<SearchDataSource> searchDataSourceProvider) {
    this.searchDataSourceProvider = searchDataSourceProvider;
  }

  public static MembersInjector<PackardGlowWidget> create(
      Provider<SearchDataSource> searchDataSourceProvider) {
    return new PackardGlowWidget_MembersInjector(searchDataSourceProvider);
  }

  /**
   * Throws on a null widget before calling get(). Otherwise the data source is replaced with the
   * provider's current result.
   */
  @Override
  public void injectMembers(PackardGlowWidget instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.searchDataSource = searchDataSourceProvider.get();
  }

  /**
   * Static setter with no null check; a null widget fails at the assignment.
   */
  public static void injectSearchDataSource(PackardGlowWidget instance, Provider<SearchDataSource> searchDataSourceProvider) {
    instance.searchDataSource = searchDataSourceProvider.get();
  }
}
