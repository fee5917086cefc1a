/*
 * Sets the data provider field of a RequestListener from a Provider of IRetailSearchDataProvider.
 * It does so either through the injector instance that create returns or through the static
 * setter, which takes the Provider as an argument.
 */
package com.amazon.retailsearch.data.search;

import com.amazon.retailsearch.data.IRetailSearchDataProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class RequestListener_MembersInjector implements MembersInjector<RequestListener> {
  private final Provider<IRetailSearchDataProvider> dataProviderProvider;

  public RequestListener_MembersInjector(
      Provider<IRetailSearchDataProvider> dataProviderProvider) {
    this.dataProviderProvider = dataProviderProvider;
  }

  public static MembersInjector<RequestListener> create(
      Provider<IRetailSearchDataProvider> dataProviderProvider) {
    return new RequestListener_MembersInjector(dataProviderProvider);
  }

  @Override
  public void injectMembers(RequestListener instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataProvider = dataProviderProvider.get();
  }

  /**
   * Unlike injectMembers, this setter does not check the instance first, so a null one throws only
   * when the field is written.
   */
  public static void injectDataProvider(RequestListener instance, Provider<IRetailSearchDataProvider> dataProviderProvider) {
    instance.dataProvider = dataProviderProvider.get();
  }
}
