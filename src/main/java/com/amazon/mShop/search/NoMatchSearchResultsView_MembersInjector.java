/*
 * Assigns NoMatchSearchResultsView.marketplaceResources from a stored provider of
 * MarketplaceResources. The provider is kept when the injector is built, through create or the
 * constructor, and is queried once per injectMembers call.
 */
package com.amazon.mShop.search;

import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoMatchSearchResultsView_MembersInjector implements MembersInjector<NoMatchSearchResultsView> {
  private final Provider<MarketplaceResources> marketplaceResourcesProvider;

  public NoMatchSearchResultsView_MembersInjector(Provider<MarketplaceResources> marketplaceResourcesProvider) {  
    assert marketplaceResourcesProvider != null;
    this.marketplaceResourcesProvider = marketplaceResourcesProvider;
  }

  public static MembersInjector<NoMatchSearchResultsView> create(Provider<MarketplaceResources> marketplaceResourcesProvider) {  
      return new NoMatchSearchResultsView_MembersInjector(marketplaceResourcesProvider);
  }

  @Override
  public void injectMembers(NoMatchSearchResultsView instance) {  
    // A null target is rejected with a NullPointerException before the provider is touched, so no
    // value is fetched for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.marketplaceResources = marketplaceResourcesProvider.get();
  }
}
