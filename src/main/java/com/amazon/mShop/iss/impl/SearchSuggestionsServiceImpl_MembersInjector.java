/*
 * Supplies a SearchSuggestionsServiceImpl with its data client: the injector keeps a Provider and,
 * on each injectMembers call, sets the instance's package-visible mSearchSuggestionsDataClient
 * field to whatever that provider returns.
 */
package com.amazon.mShop.iss.impl;

import com.amazon.mShop.iss.impl.data.api.SearchSuggestionsDataClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchSuggestionsServiceImpl_MembersInjector implements MembersInjector<SearchSuggestionsServiceImpl> {
  private final Provider<SearchSuggestionsDataClient> mSearchSuggestionsDataClientProvider;

  public SearchSuggestionsServiceImpl_MembersInjector(Provider<SearchSuggestionsDataClient> mSearchSuggestionsDataClientProvider) {  
    this.mSearchSuggestionsDataClientProvider = mSearchSuggestionsDataClientProvider;
  }

  public static MembersInjector<SearchSuggestionsServiceImpl> create(Provider<SearchSuggestionsDataClient> mSearchSuggestionsDataClientProvider) {  
      return new SearchSuggestionsServiceImpl_MembersInjector(mSearchSuggestionsDataClientProvider);
  }

  @Override
  public void injectMembers(SearchSuggestionsServiceImpl instance) {  
    // A null target is rejected with a NullPointerException before the provider is asked for
    // anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSearchSuggestionsDataClient = mSearchSuggestionsDataClientProvider.get();
  }
}
