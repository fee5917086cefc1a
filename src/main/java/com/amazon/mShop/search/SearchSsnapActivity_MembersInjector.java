/*
 * Fills SearchSsnapActivity's two optional-service fields, mSsnapService and then
 * mSearchEntryService, from their providers each time injectMembers runs. The providers are held
 * for the injector's lifetime and get() is called once per injection, so whether activities share
 * instances depends on the providers. create() is a static factory that builds the same injector
 * as the constructor.
 */
package com.amazon.mShop.search;

import com.amazon.mShop.searchentry.api.SearchEntryService;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.shopkit.runtime.OptionalService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchSsnapActivity_MembersInjector implements MembersInjector<SearchSsnapActivity> {
  private final Provider<OptionalService<SsnapService>> mSsnapServiceProvider;
  private final Provider<OptionalService<SearchEntryService>> mSearchEntryServiceProvider;

  public SearchSsnapActivity_MembersInjector(Provider<OptionalService<SsnapService>> mSsnapServiceProvider, Provider<OptionalService<SearchEntryService>> mSearchEntryServiceProvider) {  
      assert mSsnapServiceProvider != null;
    this.mSsnapServiceProvider = mSsnapServiceProvider;
    assert mSearchEntryServiceProvider != null;
    this.mSearchEntryServiceProvider = mSearchEntryServiceProvider;
  }

  public static MembersInjector<SearchSsnapActivity> create(Provider<OptionalService<SsnapService>> mSsnapServiceProvider, Provider<OptionalService<SearchEntryService>> mSearchEntryServiceProvider) {  
      return new SearchSsnapActivity_MembersInjector(mSsnapServiceProvider, mSearchEntryServiceProvider);
  }

  @Override
  public void injectMembers(SearchSsnapActivity instance) {  
    // A null activity fails with NullPointerException before either provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
      instance.mSsnapService = mSsnapServiceProvider.get();
    instance.mSearchEntryService = mSearchEntryServiceProvider.get();
  }

}
