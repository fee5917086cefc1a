package com.amazon.retailsearch.android.ui.results.views.twister;

import com.amazon.retailsearch.data.IRetailSearchDataProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger member injector for TwisterModel: it keeps a Provider of IRetailSearchDataProvider and
 * assigns its value to dataProvider at each injection.
 */
public final class TwisterModel_MembersInjector implements MembersInjector<TwisterModel> {
  /**
   * Named after the field it serves; get() runs once per injected instance.
   */
  private final Provider<IRetailSearchDataProvider> dataProviderProvider;

  public TwisterModel_MembersInjector(
      Provider<IRetailSearchDataProvider> dataProviderProvider) {
    this.dataProviderProvider = dataProviderProvider;
  }

  public static MembersInjector<TwisterModel> create(
      Provider<IRetailSearchDataProvider> dataProviderProvider) {
    return new TwisterModel_MembersInjector(dataProviderProvider);
  }

  @Override
  public void injectMembers(TwisterModel instance) {
    // A null target throws a described NullPointerException before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataProvider = dataProviderProvider.get();
  }

  /**
   * Sets dataProvider alone with no null check; a null instance throws only after get() has run.
   */
  public static void injectDataProvider(TwisterModel instance, Provider<IRetailSearchDataProvider> dataProviderProvider) {
    instance.dataProvider = dataProviderProvider.get();
  }
}
