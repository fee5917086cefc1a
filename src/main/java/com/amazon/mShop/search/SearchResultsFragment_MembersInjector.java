/*
 * Injects SearchResultsFragment's package-private FireDeviceContextService field from a provider,
 * calling get() once per injectMembers call. create() is a static factory that builds the same
 * injector as the constructor.
 */
package com.amazon.mShop.search;

import com.amazon.mShop.firedevicecontext.FireDeviceContextService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchResultsFragment_MembersInjector implements MembersInjector<SearchResultsFragment> {
  private final Provider<FireDeviceContextService> mFireDeviceContextServiceProvider;

  public SearchResultsFragment_MembersInjector(Provider<FireDeviceContextService> mFireDeviceContextServiceProvider) {  
      assert mFireDeviceContextServiceProvider != null;
    this.mFireDeviceContextServiceProvider = mFireDeviceContextServiceProvider;
  }

  public static MembersInjector<SearchResultsFragment> create(Provider<FireDeviceContextService> mFireDeviceContextServiceProvider) {  
      return new SearchResultsFragment_MembersInjector(mFireDeviceContextServiceProvider);
  }

  @Override
  public void injectMembers(SearchResultsFragment instance) {  
    // A null instance fails with NullPointerException before the provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
      instance.mFireDeviceContextService = mFireDeviceContextServiceProvider.get();
  }

}
