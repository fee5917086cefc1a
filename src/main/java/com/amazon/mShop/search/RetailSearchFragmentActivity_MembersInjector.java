/*
 * Writes an optional SearchEntryService into RetailSearchFragmentActivity.mSearchEntryService. The
 * provider passed to create or the constructor is kept, and each injectMembers call takes one
 * value from it.
 */
package com.amazon.mShop.search;

import com.amazon.mShop.searchentry.api.SearchEntryService;
import com.amazon.shopkit.runtime.OptionalService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RetailSearchFragmentActivity_MembersInjector implements MembersInjector<RetailSearchFragmentActivity> {
  private final Provider<OptionalService<SearchEntryService>> mSearchEntryServiceProvider;

  public RetailSearchFragmentActivity_MembersInjector(Provider<OptionalService<SearchEntryService>> mSearchEntryServiceProvider) {  
    assert mSearchEntryServiceProvider != null;
    this.mSearchEntryServiceProvider = mSearchEntryServiceProvider;
  }

  public static MembersInjector<RetailSearchFragmentActivity> create(Provider<OptionalService<SearchEntryService>> mSearchEntryServiceProvider) {  
      return new RetailSearchFragmentActivity_MembersInjector(mSearchEntryServiceProvider);
  }

  @Override
  public void injectMembers(RetailSearchFragmentActivity instance) {  
    // A null target fails at once with a NullPointerException carrying a fixed message, and the
    // provider is not called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again and overwrites whatever the field held.
    instance.mSearchEntryService = mSearchEntryServiceProvider.get();
  }
}
