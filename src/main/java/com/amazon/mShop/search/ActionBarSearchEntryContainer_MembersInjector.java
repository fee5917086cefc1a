/*
 * Fills the mSearchEntryService field of an ActionBarSearchEntryContainer from a provider of an
 * optional SearchEntryService. create or the constructor stores the provider, and each
 * injectMembers call asks it for a value and assigns it.
 */
package com.amazon.mShop.search;

import com.amazon.mShop.searchentry.api.SearchEntryService;
import com.amazon.shopkit.runtime.OptionalService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActionBarSearchEntryContainer_MembersInjector implements MembersInjector<ActionBarSearchEntryContainer> {
  private final Provider<OptionalService<SearchEntryService>> mSearchEntryServiceProvider;

  public ActionBarSearchEntryContainer_MembersInjector(Provider<OptionalService<SearchEntryService>> mSearchEntryServiceProvider) {  
    // This null check runs only when Java assertions are enabled; otherwise a null provider is
    // stored and fails later, in injectMembers.
    assert mSearchEntryServiceProvider != null;
    this.mSearchEntryServiceProvider = mSearchEntryServiceProvider;
  }

  public static MembersInjector<ActionBarSearchEntryContainer> create(Provider<OptionalService<SearchEntryService>> mSearchEntryServiceProvider) {  
      return new ActionBarSearchEntryContainer_MembersInjector(mSearchEntryServiceProvider);
  }

  @Override
  public void injectMembers(ActionBarSearchEntryContainer instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSearchEntryService = mSearchEntryServiceProvider.get();
  }
}
