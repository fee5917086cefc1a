/*
 * Produces MarketplaceResources by calling providesMarketplaceResources on the module. It passes a
 * lazy view of the ShopKit service provider, the current ModuleInformation and the module
 * initializer. The binding is unscoped, so every get repeats both the initializer call and the
 * service lookup. The service provider is wrapped in DoubleCheck.lazy afresh on each get. That
 * delays resolving it until the module method asks, which is after initialization, and caches it
 * only for that one call.
 */
package com.amazon.retailsearch.shopkit;

import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RetailSearchSubcomponentShopKitDaggerModule_ProvidesMarketplaceResourcesFactory implements Factory<MarketplaceResources>{
  private final RetailSearchSubcomponentShopKitDaggerModule module;
  /**
   * Read only through the lazy wrapper built in get, never directly.
   */
  private final Provider<ShopKitServiceProvider<MarketplaceResources>> shopKitServiceProvider;
  private final Provider<ModuleInformation> moduleInformationProvider;
  private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

  public RetailSearchSubcomponentShopKitDaggerModule_ProvidesMarketplaceResourcesFactory(RetailSearchSubcomponentShopKitDaggerModule module, Provider<ShopKitServiceProvider<MarketplaceResources>> shopKitServiceProvider, Provider<ModuleInformation> moduleInformationProvider, Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {  
    // Each assertion runs only when Java assertions are enabled, so with them off a null provider
    // fails later, on get.
    assert module != null;
    this.module = module;
    assert shopKitServiceProvider != null;
    this.shopKitServiceProvider = shopKitServiceProvider;
    assert moduleInformationProvider != null;
    this.moduleInformationProvider = moduleInformationProvider;
    assert shopKitModuleInitializerProvider != null;
    this.shopKitModuleInitializerProvider = shopKitModuleInitializerProvider;
  }

  @Override 
  public MarketplaceResources get() {  
    // Arguments are built left to right. The lazy wrapper costs nothing yet, while
    // ModuleInformation and the initializer are fetched before the module method runs. A null
    // result throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providesMarketplaceResources(DoubleCheck.lazy(shopKitServiceProvider), moduleInformationProvider.get(), shopKitModuleInitializerProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MarketplaceResources> create(RetailSearchSubcomponentShopKitDaggerModule module, Provider<ShopKitServiceProvider<MarketplaceResources>> shopKitServiceProvider, Provider<ModuleInformation> moduleInformationProvider, Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {  
    return new RetailSearchSubcomponentShopKitDaggerModule_ProvidesMarketplaceResourcesFactory(module, shopKitServiceProvider, moduleInformationProvider, shopKitModuleInitializerProvider);
  }
}
