/*
 * Sets the marketplace resources field of a LinkButton from a Dagger provider. create wraps the
 * provider, and each injectMembers call takes one value from it and assigns it.
 */
package com.amazon.mShop;

import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LinkButton_MembersInjector implements MembersInjector<LinkButton> {
  private final Provider<MarketplaceResources> mMarketplaceResourcesProvider;

  public LinkButton_MembersInjector(Provider<MarketplaceResources> mMarketplaceResourcesProvider) {
    assert mMarketplaceResourcesProvider != null;
    this.mMarketplaceResourcesProvider = mMarketplaceResourcesProvider;
  }

  public static MembersInjector<LinkButton> create(
      Provider<MarketplaceResources> mMarketplaceResourcesProvider) {
    return new LinkButton_MembersInjector(mMarketplaceResourcesProvider);
  }

  /**
   * A null instance is rejected with a NullPointerException before the provider is consulted, so
   * no value is requested for it.
   */
  @Override public void injectMembers(LinkButton instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mMarketplaceResources = mMarketplaceResourcesProvider.get();
  }
}
