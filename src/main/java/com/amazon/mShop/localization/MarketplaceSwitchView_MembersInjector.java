/*
 * Dagger member injector for the chooser view that sets two package-visible fields, a Localization
 * and a MarketplaceSwitchUtil, from their providers. create() builds it from the two providers.
 * injectMembers rejects a null target, then fills both fields.
 */
package com.amazon.mShop.localization;

import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MarketplaceSwitchView_MembersInjector implements MembersInjector<MarketplaceSwitchView> {
  private final Provider<Localization> mLocalizationProvider;
  private final Provider<MarketplaceSwitchUtil> mMarketplaceSwitchUtilProvider;

  public MarketplaceSwitchView_MembersInjector(Provider<Localization> mLocalizationProvider, Provider<MarketplaceSwitchUtil> mMarketplaceSwitchUtilProvider) {  
    assert mLocalizationProvider != null;
    this.mLocalizationProvider = mLocalizationProvider;
    assert mMarketplaceSwitchUtilProvider != null;
    this.mMarketplaceSwitchUtilProvider = mMarketplaceSwitchUtilProvider;
  }

  public static MembersInjector<MarketplaceSwitchView> create(Provider<Localization> mLocalizationProvider, Provider<MarketplaceSwitchUtil> mMarketplaceSwitchUtilProvider) {  
    return new MarketplaceSwitchView_MembersInjector(mLocalizationProvider, mMarketplaceSwitchUtilProvider);
  }

  @Override
  public void injectMembers(MarketplaceSwitchView instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks both providers again, so whether instances are shared depends on how the
    // providers are bound.
    instance.mLocalization = mLocalizationProvider.get();
    instance.mMarketplaceSwitchUtil = mMarketplaceSwitchUtilProvider.get();
  }
}
