/*
 * Dagger factory for MarketplaceResources. It holds providers for the three inputs of
 * providesMarketplaceResources. On each get it resolves the module information and the
 * initializer, wraps the service-provider provider in a Lazy and calls the module method. Because
 * the method is unscoped and each get makes a new Lazy, nothing is cached across calls, and a null
 * result fails with NullPointerException.
 */
package com.amazon.mShop.listsService;

import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ListsServiceSubComponentShopKitDaggerModule_ProvidesMarketplaceResourcesFactory implements Factory<MarketplaceResources> {
  private final ListsServiceSubComponentShopKitDaggerModule module;

  /**
   * Kept as a Provider instead of being resolved in the constructor, so the service provider is
   * fetched only when the Lazy is first read inside the module method.
   */
  private final Provider<ShopKitServiceProvider<MarketplaceResources>> shopKitServiceProvider;

  private final Provider<ModuleInformation> moduleInformationProvider;

  private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

  public ListsServiceSubComponentShopKitDaggerModule_ProvidesMarketplaceResourcesFactory(ListsServiceSubComponentShopKitDaggerModule module, Provider<ShopKitServiceProvider<MarketplaceResources>> shopKitServiceProvider, Provider<ModuleInformation> moduleInformationProvider, Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
    assert module != null;
    this.module = module;
    // Each assert runs only with assertions enabled, so a null argument otherwise passes through.
    assert shopKitServiceProvider != null;
    this.shopKitServiceProvider = shopKitServiceProvider;
    assert moduleInformationProvider != null;
    this.moduleInformationProvider = moduleInformationProvider;
    assert shopKitModuleInitializerProvider != null;
    this.shopKitModuleInitializerProvider = shopKitModuleInitializerProvider;
  }

  @Override
  public MarketplaceResources get() {
    // DoubleCheck.lazy memoizes only within this one call; the other two providers are resolved
    // eagerly before the module method runs.
    return Preconditions.checkNotNull(module.providesMarketplaceResources(DoubleCheck.lazy(shopKitServiceProvider), moduleInformationProvider.get(), shopKitModuleInitializerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MarketplaceResources> create(ListsServiceSubComponentShopKitDaggerModule module, Provider<ShopKitServiceProvider<MarketplaceResources>> shopKitServiceProvider, Provider<ModuleInformation> moduleInformationProvider, Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
    return new ListsServiceSubComponentShopKitDaggerModule_ProvidesMarketplaceResourcesFactory(module, shopKitServiceProvider, moduleInformationProvider, shopKitModuleInitializerProvider);
  }
}
