/*
 * Fills the marketplaceResources field of an existing Price instance from a provider. This works
 * either through an injector object built by create or through the static helper, which takes the
 * provider directly. Each injection calls the provider's get once, so whether several Price
 * instances share one MarketplaceResources depends on that provider.
 */
package com.amazon.retailsearch.android.ui.results.views.price;

import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class Price_MembersInjector implements MembersInjector<Price>{
  private final Provider<MarketplaceResources> marketplaceResourcesProvider;

  public Price_MembersInjector(Provider<MarketplaceResources> marketplaceResourcesProvider) {  
    assert marketplaceResourcesProvider != null;
    this.marketplaceResourcesProvider = marketplaceResourcesProvider;
  }

  public static MembersInjector<Price> create(Provider<MarketplaceResources> marketplaceResourcesProvider) {  
    return new Price_MembersInjector(marketplaceResourcesProvider);
  }

  @Override
  public void injectMembers(Price instance) {  
    // A null target is rejected with NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.marketplaceResources = marketplaceResourcesProvider.get();
  }

  public static void injectMarketplaceResources(Price instance, Provider<MarketplaceResources> marketplaceResourcesProvider) {  
    instance.marketplaceResources = marketplaceResourcesProvider.get();
  }
}
