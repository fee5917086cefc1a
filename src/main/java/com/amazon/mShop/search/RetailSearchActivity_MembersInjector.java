/*
 * Injects a FireDeviceContextService and an optional SearchEntryService into a
 * RetailSearchActivity. Both providers are held from construction. Each injectMembers call fetches
 * one value from each provider and writes them into mFireDeviceContextService and then
 * mSearchEntryService.
 */
package com.amazon.mShop.search;

import com.amazon.mShop.firedevicecontext.FireDeviceContextService;
import com.amazon.mShop.searchentry.api.SearchEntryService;
import com.amazon.shopkit.runtime.OptionalService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RetailSearchActivity_MembersInjector implements MembersInjector<RetailSearchActivity> {
  private final Provider<FireDeviceContextService> mFireDeviceContextServiceProvider;
  private final Provider<OptionalService<SearchEntryService>> mSearchEntryServiceProvider;

  public RetailSearchActivity_MembersInjector(Provider<FireDeviceContextService> mFireDeviceContextServiceProvider, Provider<OptionalService<SearchEntryService>> mSearchEntryServiceProvider) {  
    // These asserts run only when Java assertions are enabled; without them a null provider is
    // stored and fails only when injectMembers calls get on it.
    assert mFireDeviceContextServiceProvider != null;
    this.mFireDeviceContextServiceProvider = mFireDeviceContextServiceProvider;
    assert mSearchEntryServiceProvider != null;
    this.mSearchEntryServiceProvider = mSearchEntryServiceProvider;
  }

  public static MembersInjector<RetailSearchActivity> create(Provider<FireDeviceContextService> mFireDeviceContextServiceProvider, Provider<OptionalService<SearchEntryService>> mSearchEntryServiceProvider) {  
      return new RetailSearchActivity_MembersInjector(mFireDeviceContextServiceProvider, mSearchEntryServiceProvider);
  }

  @Override
  public void injectMembers(RetailSearchActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If this get throws, mSearchEntryService is left untouched, because the second assignment is
    // never reached.
    instance.mFireDeviceContextService = mFireDeviceContextServiceProvider.get();
    instance.mSearchEntryService = mSearchEntryServiceProvider.get();
  }
}
