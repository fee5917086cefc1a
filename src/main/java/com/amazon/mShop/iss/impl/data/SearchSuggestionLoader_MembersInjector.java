/*
 * Gives a SearchSuggestionLoader its Logger: create wraps the supplied provider, and each
 * injectMembers call writes the provider's current value straight into the instance's logger
 * field.
 */
package com.amazon.mShop.iss.impl.data;

import com.amazon.mShop.iss.impl.log.api.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchSuggestionLoader_MembersInjector implements MembersInjector<SearchSuggestionLoader> {
  private final Provider<Logger> loggerProvider;

  public SearchSuggestionLoader_MembersInjector(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<SearchSuggestionLoader> create(Provider<Logger> loggerProvider) {
    return new SearchSuggestionLoader_MembersInjector(loggerProvider);
  }

  @Override
  public void injectMembers(SearchSuggestionLoader instance) {
    // A null target is rejected with a NullPointerException before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = loggerProvider.get();
  }
}
