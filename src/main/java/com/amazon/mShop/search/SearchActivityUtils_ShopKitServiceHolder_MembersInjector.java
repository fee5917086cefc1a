/*
 * Fills the two service fields of SearchActivityUtils.ShopKitServiceHolder: a Localization and an
 * optional SearchSsnapService. Providers for both are stored when the injector is built through
 * create or the constructor. injectMembers reads one value from each provider and assigns
 * mLocalization first, then mSearchSsnapService.
 */
package com.amazon.mShop.search;

import com.amazon.retailsearchssnap.api.SearchSsnapService;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchActivityUtils_ShopKitServiceHolder_MembersInjector implements MembersInjector<SearchActivityUtils.ShopKitServiceHolder> {
  private final Provider<Localization> mLocalizationProvider;
  private final Provider<OptionalService<SearchSsnapService>> mSearchSsnapServiceProvider;

  public SearchActivityUtils_ShopKitServiceHolder_MembersInjector(Provider<Localization> mLocalizationProvider, Provider<OptionalService<SearchSsnapService>> mSearchSsnapServiceProvider) {  
    // These asserts guard the providers only when assertions are enabled at run time.
    assert mLocalizationProvider != null;
    this.mLocalizationProvider = mLocalizationProvider;
    assert mSearchSsnapServiceProvider != null;
    this.mSearchSsnapServiceProvider = mSearchSsnapServiceProvider;
  }

  public static MembersInjector<SearchActivityUtils.ShopKitServiceHolder> create(Provider<Localization> mLocalizationProvider, Provider<OptionalService<SearchSsnapService>> mSearchSsnapServiceProvider) {  
      return new SearchActivityUtils_ShopKitServiceHolder_MembersInjector(mLocalizationProvider, mSearchSsnapServiceProvider);
  }

  @Override
  public void injectMembers(SearchActivityUtils.ShopKitServiceHolder instance) {  
    // Rejecting a null holder here means the providers are not queried for a target that cannot
    // receive the values.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLocalization = mLocalizationProvider.get();
    instance.mSearchSsnapService = mSearchSsnapServiceProvider.get();
  }
}
