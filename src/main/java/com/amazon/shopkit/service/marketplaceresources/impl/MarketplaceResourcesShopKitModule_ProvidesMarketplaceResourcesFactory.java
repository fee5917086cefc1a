/*
 * Adapts MarketplaceResourcesShopKitModule.providesMarketplaceResources to the Factory interface.
 * Each get() calls that module method, which reads the module's static subcomponent, so initialize
 * must already have stored that subcomponent before get() runs.
 */
package com.amazon.shopkit.service.marketplaceresources.impl;

import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MarketplaceResourcesShopKitModule_ProvidesMarketplaceResourcesFactory implements Factory<ShopKitServiceProvider<MarketplaceResources>> {
  private final MarketplaceResourcesShopKitModule module;

  public MarketplaceResourcesShopKitModule_ProvidesMarketplaceResourcesFactory(
      MarketplaceResourcesShopKitModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ShopKitServiceProvider<MarketplaceResources> get() {
    // A null result from the module method becomes a NullPointerException carrying this message
    // instead of being returned.
    return Preconditions.checkNotNull(
        module.providesMarketplaceResources(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ShopKitServiceProvider<MarketplaceResources>> create(
      MarketplaceResourcesShopKitModule module) {
    return new MarketplaceResourcesShopKitModule_ProvidesMarketplaceResourcesFactory(module);
  }
}
