/*
 * Supplies a MarketplaceResources instance by calling the module's providesMarketplaceResources
 * with dependencies drawn from three injected providers. Each get() call resolves the module
 * information and the module initializer afresh and keeps nothing between calls. The service
 * provider is passed inside a Lazy, so it is resolved only if the module method asks for it. A
 * null result is rejected. Instances come from the constructor or from create; both take the same
 * four arguments.
 */
package com.amazon.mShop.alexa.shopping.shopkit;

import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlexaShoppingSubComponentShopKitDaggerModule_ProvidesMarketplaceResourcesFactory implements Factory<MarketplaceResources> {
  private final AlexaShoppingSubComponentShopKitDaggerModule module;
  private final Provider<ShopKitServiceProvider<MarketplaceResources>> shopKitServiceProvider;

  private final Provider<ModuleInformation> moduleInformationProvider;

  private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

  /**
   * The assertions only run when the JVM has assertions enabled; otherwise null arguments are
   * stored as-is and fail later, with a NullPointerException, inside get().
   */
  public AlexaShoppingSubComponentShopKitDaggerModule_ProvidesMarketplaceResourcesFactory(AlexaShoppingSubComponentShopKitDaggerModule module, Provider<ShopKitServiceProvider<MarketplaceResources>> shopKitServiceProvider, Provider<ModuleInformation> moduleInformationProvider, Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
    assert module != null;
    this.module = module;
    assert shopKitServiceProvider != null;
    this.shopKitServiceProvider = shopKitServiceProvider;
    assert moduleInformationProvider != null;
    this.moduleInformationProvider = moduleInformationProvider;
    assert shopKitModuleInitializerProvider != null;
    this.shopKitModuleInitializerProvider = shopKitModuleInitializerProvider;
  }

  /**
   * Each call runs the module method again, so initializeModuleForService runs on every call and a
   * new DoubleCheck.lazy wrapper is built each time. That wrapper resolves the provider at most
   * once per call.
   */
  @Override
  public MarketplaceResources get() {      return Preconditions.checkNotNull(
          module.providesMarketplaceResources(DoubleCheck.lazy(shopKitServiceProvider), moduleInformationProvider.get(), shopKitModuleInitializerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MarketplaceResources> create(AlexaShoppingSubComponentShopKitDaggerModule module, Provider<ShopKitServiceProvider<MarketplaceResources>> shopKitServiceProvider, Provider<ModuleInformation> moduleInformationProvider, Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {      return new AlexaShoppingSubComponentShopKitDaggerModule_ProvidesMarketplaceResourcesFactory(module, shopKitServiceProvider, moduleInformationProvider, shopKitModuleInitializerProvider);
  }
}
