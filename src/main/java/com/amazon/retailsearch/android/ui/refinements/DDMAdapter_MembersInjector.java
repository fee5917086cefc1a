/*
 * Fills both injected fields of a DDMAdapter from two providers held since construction.
 * injectMembers writes the data source first and then the platform, while each of the two static
 * methods writes one field from a provider passed in at the call.
 */
package com.amazon.retailsearch.android.ui.refinements;

import com.amazon.retailsearch.interaction.SearchDataSource;
import com.amazon.retailsearch.j2me.client.util.RetailSearchAndroidPlatform;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class DDMAdapter_MembersInjector implements MembersInjector<DDMAdapter> {
  private final Provider<SearchDataSource> searchDataSourceProvider;

  private final Provider<RetailSearchAndroidPlatform> platformProvider;

  public DDMAdapter_MembersInjector(
      Provider<SearchDataSource> searchDataSourceProvider,
      Provider<RetailSearchAndroidPlatform> platformProvider) {
    this.searchDataSourceProvider = searchDataSourceProvider;
    this.platformProvider = platformProvider;
  }

  public static MembersInjector<DDMAdapter> create(
      Provider<SearchDataSource> searchDataSourceProvider,
      Provider<RetailSearchAndroidPlatform> platformProvider) {
    return new DDMAdapter_MembersInjector(searchDataSourceProvider, platformProvider);
  }

  @Override
  public void injectMembers(DDMAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Order matters on failure: if the data source provider throws, platform is left untouched; if
    // the platform provider throws, the data source is already set.
    instance.searchDataSource = searchDataSourceProvider.get();
    instance.platform = platformProvider.get();
  }

  /**
   * Writes only searchDataSource and leaves platform as it was.
   */
  public static void injectSearchDataSource(DDMAdapter instance, Provider<SearchDataSource> searchDataSourceProvider) {
    instance.searchDataSource = searchDataSourceProvider.get();
  }

  public static void injectPlatform(DDMAdapter instance, Provider<RetailSearchAndroidPlatform> platformProvider) {
    instance.platform = platformProvider.get();
  }
}
