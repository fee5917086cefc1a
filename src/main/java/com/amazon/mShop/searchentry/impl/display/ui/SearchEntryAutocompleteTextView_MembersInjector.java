/*
 * Sets the logger field of a search entry autocomplete text view from a logger provider. create
 * wraps the provider in a new injector. injectMembers rejects a null target with
 * NullPointerException and otherwise assigns the provider's result on each call.
 */
package com.amazon.mShop.searchentry.impl.display.ui;

import com.amazon.mShop.searchentry.impl.log.api.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchEntryAutocompleteTextView_MembersInjector implements MembersInjector<SearchEntryAutocompleteTextView> {
  private final Provider<Logger> loggerProvider;

  public SearchEntryAutocompleteTextView_MembersInjector(Provider<Logger> loggerProvider) {  
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<SearchEntryAutocompleteTextView> create(Provider<Logger> loggerProvider) {    
    return new SearchEntryAutocompleteTextView_MembersInjector(loggerProvider);
  }

  @Override
  public void injectMembers(SearchEntryAutocompleteTextView instance) {    
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field has package access, which permits this assignment from the same package.
    instance.logger = loggerProvider.get();
  }

}
