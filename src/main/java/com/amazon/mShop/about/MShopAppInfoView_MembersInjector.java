/*
 * Dagger members injector that fills the mMarketplaceResources field of an existing
 * MShopAppInfoView from a provider. Each injectMembers call asks the provider afresh, so whether
 * views share one instance depends on the provider. The create factory and the constructor build
 * the same injector.
 */
package com.amazon.mShop.about;

import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MShopAppInfoView_MembersInjector implements MembersInjector<MShopAppInfoView> {
  private final Provider<MarketplaceResources> mMarketplaceResourcesProvider;

  public MShopAppInfoView_MembersInjector(
      Provider<MarketplaceResources> mMarketplaceResourcesProvider) {
    // Java asserts run only when assertions are enabled, so otherwise a null provider shows up
    // later as a NullPointerException in injectMembers.
    assert mMarketplaceResourcesProvider != null;
    this.mMarketplaceResourcesProvider = mMarketplaceResourcesProvider;
  }

  public static MembersInjector<MShopAppInfoView> create(
      Provider<MarketplaceResources> mMarketplaceResourcesProvider) {
    return new MShopAppInfoView_MembersInjector(mMarketplaceResourcesProvider);
  }

  @Override
  public void injectMembers(MShopAppInfoView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mMarketplaceResources = mMarketplaceResourcesProvider.get();
  }
}
