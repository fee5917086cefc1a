/*
 * Dagger members injector that fills PrefetchingManager's searchDataSource field. injectMembers
 * rejects a null instance and then takes a value from the provider on each call. The static
 * injectSearchDataSource sets the same field on a given instance without that null check.
 */
package com.amazon.retailsearch.interaction;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrefetchingManager_MembersInjector implements MembersInjector<PrefetchingManager> {
  private final Provider<SearchDataSource> searchDataSourceProvider;

  public PrefetchingManager_MembersInjector(Provider<SearchDataSource> searchDataSourceProvider) {  
    // Runs only when JVM assertions are enabled, so a null provider can otherwise get through to
    // the first get call.
    assert searchDataSourceProvider != null;
    this.searchDataSourceProvider = searchDataSourceProvider;
  }

  public static MembersInjector<PrefetchingManager> create(Provider<SearchDataSource> searchDataSourceProvider) {
    return new PrefetchingManager_MembersInjector(searchDataSourceProvider);
  }

  @Override
  public void injectMembers(PrefetchingManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.searchDataSource = searchDataSourceProvider.get();
  }

  public static void injectSearchDataSource(PrefetchingManager instance, Provider<SearchDataSource> searchDataSourceProvider) {
    instance.searchDataSource = searchDataSourceProvider.get();
  }
}
