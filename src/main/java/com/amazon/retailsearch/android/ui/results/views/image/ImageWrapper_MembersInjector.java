/*
 * Injects an ImageWrapper's loader context and search data source from two providers captured at
 * construction, loader context first. injectMembers checks for null and then pulls one value from
 * each provider. The two static helpers each set one field from a caller-given provider with no
 * null check.
 */
package com.amazon.retailsearch.android.ui.results.views.image;

import com.amazon.ansel.fetch.LoaderContext;
import com.amazon.retailsearch.interaction.SearchDataSource;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ImageWrapper_MembersInjector implements MembersInjector<ImageWrapper> {
  private final Provider<LoaderContext> loaderContextProvider;

  private final Provider<SearchDataSource> searchDataSourceProvider;

  public ImageWrapper_MembersInjector(
      Provider<LoaderContext> loaderContextProvider,
      Provider<SearchDataSource> searchDataSourceProvider) {
    this.loaderContextProvider = loaderContextProvider;
    this.searchDataSourceProvider = searchDataSourceProvider;
  }

  public static MembersInjector<ImageWrapper> create(
      Provider<LoaderContext> loaderContextProvider,
      Provider<SearchDataSource> searchDataSourceProvider) {
    return new ImageWrapper_MembersInjector(loaderContextProvider, searchDataSourceProvider);
  }

  @Override
  public void injectMembers(ImageWrapper instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes happen in declaration order. If the loader context provider throws, the data source
    // is never fetched and stays unassigned.
    instance.loaderContext = loaderContextProvider.get();
    instance.searchDataSource = searchDataSourceProvider.get();
  }

  public static void injectLoaderContext(ImageWrapper instance, Provider<LoaderContext> loaderContextProvider) {
    instance.loaderContext = loaderContextProvider.get();
  }

  /**
   * Overwrites any data source set before, because each call performs a fresh get() on the given
   * provider.
   */
  public static void injectSearchDataSource(ImageWrapper instance, Provider<SearchDataSource> searchDataSourceProvider) {
    instance.searchDataSource = searchDataSourceProvider.get();
  }
}
