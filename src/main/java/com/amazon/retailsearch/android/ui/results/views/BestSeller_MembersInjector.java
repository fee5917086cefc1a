/*
 * Sets BestSeller's data provider field from a Provider stored at construction, either via
 * injectMembers or via the static helper taking its own Provider. Each call performs a new get(),
 * so repeated injection replaces the field.
 */
package com.amazon.retailsearch.android.ui.results.views;

import com.amazon.retailsearch.data.IRetailSearchDataProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class BestSeller_MembersInjector implements MembersInjector<BestSeller> {
  private final Provider<IRetailSearchDataProvider> dataProviderProvider;

  public BestSeller_MembersInjector(
      Provider<IRetailSearchDataProvider> dataProviderProvider) {
    this.dataProviderProvider = dataProviderProvider;
  }

  public static MembersInjector<BestSeller> create(
      Provider<IRetailSearchDataProvider> dataProviderProvider) {
    return new BestSeller_MembersInjector(dataProviderProvider);
  }

  @Override
  public void injectMembers(BestSeller instance) {
    // Null targets are refused with a descriptive message; the static helper has no such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataProvider = dataProviderProvider.get();
  }

  public static void injectDataProvider(BestSeller instance, Provider<IRetailSearchDataProvider> dataProviderProvider) {
    instance.dataProvider = dataProviderProvider.get();
  }
}
