/*
 * Exposes ShopKitBridgeModule.providesMarketplaceResources as a Factory. Because the module keeps
 * the value in a final field, every get returns the same object.
 */
package com.amazon.retailsearch.di;

import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ShopKitBridgeModule_ProvidesMarketplaceResourcesFactory implements Factory<MarketplaceResources>{
  private final ShopKitBridgeModule module;

  public ShopKitBridgeModule_ProvidesMarketplaceResourcesFactory(ShopKitBridgeModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override 
  public MarketplaceResources get() {  
    // A module built with null resources makes every get throw NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.providesMarketplaceResources(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MarketplaceResources> create(ShopKitBridgeModule module) {  
    return new ShopKitBridgeModule_ProvidesMarketplaceResourcesFactory(module);
  }
}
