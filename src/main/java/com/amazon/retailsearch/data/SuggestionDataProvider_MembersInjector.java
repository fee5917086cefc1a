/*
 * Fills the data provider field of a SuggestionDataProvider from a Provider. It does so either
 * through an injector instance built by create or the constructor, or through the static setter,
 * which takes its own Provider.
 */
package com.amazon.retailsearch.data;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SuggestionDataProvider_MembersInjector implements MembersInjector<SuggestionDataProvider> {
  private final Provider<IRetailSearchDataProvider> dataProviderProvider;

  public SuggestionDataProvider_MembersInjector(
      Provider<IRetailSearchDataProvider> dataProviderProvider) {
    this.dataProviderProvider = dataProviderProvider;
  }

  public static MembersInjector<SuggestionDataProvider> create(
      Provider<IRetailSearchDataProvider> dataProviderProvider) {
    return new SuggestionDataProvider_MembersInjector(dataProviderProvider);
  }

  @Override
  public void injectMembers(SuggestionDataProvider instance) {
    // A null target fails at once, before the provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked anew on each injection.
    instance.dataProvider = dataProviderProvider.get();
  }

  public static void injectDataProvider(SuggestionDataProvider instance, Provider<IRetailSearchDataProvider> dataProviderProvider) {
    instance.dataProvider = dataProviderProvider.get();
  }
}
