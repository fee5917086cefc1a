/*
 * Supplies MarketplaceResources by calling providesMarketplaceResources on the Fling sub-component
 * module each time get runs. The module gets the service provider as a DoubleCheck lazy, plus
 * module information and a module initializer that are fetched right away. Because the lazy is
 * rebuilt on every call, the ShopKitServiceProvider is looked up at most once per call, and only
 * if the module uses it. A null result turns into an error with a fixed message.
 */
package com.amazon.mShop.fling;

import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FlingSubComponentShopKitDaggerModule_ProvidesMarketplaceResourcesFactory implements Factory<MarketplaceResources> {
  private final FlingSubComponentShopKitDaggerModule module;

  private final Provider<ShopKitServiceProvider<MarketplaceResources>> shopKitServiceProvider;

  private final Provider<ModuleInformation> moduleInformationProvider;

  private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

  public FlingSubComponentShopKitDaggerModule_ProvidesMarketplaceResourcesFactory(
      FlingSubComponentShopKitDaggerModule module,
      Provider<ShopKitServiceProvider<MarketplaceResources>> shopKitServiceProvider,
      Provider<ModuleInformation> moduleInformationProvider,
      Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
    // Null checks here depend on assertions being enabled; without them, a null provider shows up
    // only when get dereferences it.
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
    // Each call yields whatever the module returns, with no caching, so repeated get calls may
    // produce distinct instances unless the module itself reuses one.
    return Preconditions.checkNotNull(
        module.providesMarketplaceResources(
            /* shopKitServiceProvider=*/ DoubleCheck.lazy(shopKitServiceProvider),
            /* moduleInformation=*/ moduleInformationProvider.get(),
            /* shopKitModuleInitializer=*/ shopKitModuleInitializerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Builds the factory from the same four arguments as the constructor.
   */
  public static Factory<MarketplaceResources> create(
      FlingSubComponentShopKitDaggerModule module,
      Provider<ShopKitServiceProvider<MarketplaceResources>> shopKitServiceProvider,
      Provider<ModuleInformation> moduleInformationProvider,
      Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
    return new FlingSubComponentShopKitDaggerModule_ProvidesMarketplaceResourcesFactory(
        module, shopKitServiceProvider, moduleInformationProvider, shopKitModuleInitializerProvider);
  }
}
