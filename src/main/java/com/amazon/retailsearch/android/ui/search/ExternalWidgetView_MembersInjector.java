package com.amazon.retailsearch.android.ui.search;

import com.amazon.retailsearch.interaction.SearchDataSource;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger member injector for ExternalWidgetView that copies the Provider's current
 * SearchDataSource into the view's package-visible field.
 */
public final class ExternalWidgetView_MembersInjector implements MembersInjector<ExternalWidgetView> {
  /**
   * get() runs at every injection, not when the injector is built.
   */
  private final Provider<SearchDataSource> searchDataSourceProvider;

  public ExternalWidgetView_MembersInjector(
      Provider<SearchDataSource> searchDataSourceProvider) {
    this.searchDataSourceProvider = searchDataSourceProvider;
  }

  public static MembersInjector<ExternalWidgetView> create(
      Provider<SearchDataSource> searchDataSourceProvider) {
    return new ExternalWidgetView_MembersInjector(searchDataSourceProvider);
  }

  @Override
  public void injectMembers(ExternalWidgetView instance) {
    // Rejects a null target with a described NullPointerException before any provider call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.searchDataSource = searchDataSourceProvider.get();
  }

  /**
   * Assigns the field with no null guard; a null instance throws after get() has returned.
   */
  public static void injectSearchDataSource(ExternalWidgetView instance, Provider<SearchDataSource> searchDataSourceProvider) {
    instance.searchDataSource = searchDataSourceProvider.get();
  }
}
