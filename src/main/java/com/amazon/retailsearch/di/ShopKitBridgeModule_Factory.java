/*
 * Builds a new ShopKitBridgeModule on each get call. It pulls one MarketplaceResources and one
 * OptionalService<SsnapService> from its two providers and passes them to the module's injectable
 * constructor. create is a static shortcut that returns the same kind of factory.
 */
package com.amazon.retailsearch.di;

import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShopKitBridgeModule_Factory implements Factory<ShopKitBridgeModule>{
  private final Provider<MarketplaceResources> marketplaceResourcesProvider;
  private final Provider<OptionalService<SsnapService>> ssnapServiceProvider;

  public ShopKitBridgeModule_Factory(Provider<MarketplaceResources> marketplaceResourcesProvider, Provider<OptionalService<SsnapService>> ssnapServiceProvider) {  
    // Null providers are caught here only when assertions are enabled; otherwise a null one fails
    // with NullPointerException on the first get.
    assert marketplaceResourcesProvider != null;
    this.marketplaceResourcesProvider = marketplaceResourcesProvider;
    assert ssnapServiceProvider != null;
    this.ssnapServiceProvider = ssnapServiceProvider;
  }

  @Override 
  public ShopKitBridgeModule get() {  
    // Arguments are fetched in constructor order, marketplace resources first, so any work those
    // providers do runs in that order.
    return new ShopKitBridgeModule(marketplaceResourcesProvider.get(), ssnapServiceProvider.get());
  }

  public static Factory<ShopKitBridgeModule> create(Provider<MarketplaceResources> marketplaceResourcesProvider, Provider<OptionalService<SsnapService>> ssnapServiceProvider) {  
    return new ShopKitBridgeModule_Factory(marketplaceResourcesProvider, ssnapServiceProvider);
  }
}
