/*
 * Feeds the subcomponent module's providesLocalization from three providers and returns its
 * Localization, rejecting a null result. Apart from the injected providers it keeps no state
 * between calls, so each get() runs the module method again.
 */
package com.amazon.shopkit.service.marketplaceresources.impl;

import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.localization.Localization;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MarketplaceResourcesSubcomponentShopKitDaggerModule_ProvidesLocalizationFactory implements Factory<Localization> {
  private final MarketplaceResourcesSubcomponentShopKitDaggerModule module;

  private final Provider<ShopKitServiceProvider<Localization>> shopKitServiceProvider;

  private final Provider<ModuleInformation> moduleInformationProvider;

  private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

  public MarketplaceResourcesSubcomponentShopKitDaggerModule_ProvidesLocalizationFactory(
      MarketplaceResourcesSubcomponentShopKitDaggerModule module,
      Provider<ShopKitServiceProvider<Localization>> shopKitServiceProvider,
      Provider<ModuleInformation> moduleInformationProvider,
      Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
    // These assertions check each argument only when the JVM enables them; with assertions
    // disabled, a null argument fails later instead of here.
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
  public Localization get() {
    return Preconditions.checkNotNull(
        module.providesLocalization(
            DoubleCheck.lazy(shopKitServiceProvider),
            moduleInformationProvider.get(),
            shopKitModuleInitializerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Localization> create(
      MarketplaceResourcesSubcomponentShopKitDaggerModule module,
      Provider<ShopKitServiceProvider<Localization>> shopKitServiceProvider,
      Provider<ModuleInformation> moduleInformationProvider,
      Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
    return new MarketplaceResourcesSubcomponentShopKitDaggerModule_ProvidesLocalizationFactory(module, shopKitServiceProvider, moduleInformationProvider, shopKitModuleInitializerProvider);
  }
}
