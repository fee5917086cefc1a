/*
 * Builds a Localization on demand by calling providesLocalization on the given
 * WeblabSubComponentShopKitDaggerModule with three inputs, each drawn from a stored provider at
 * the moment get is called. The service provider is passed wrapped in a Lazy, so the module
 * decides when it is resolved, while the module information and the module initializer are fetched
 * eagerly. Nothing is cached, so each get repeats the whole lookup.
 */
package com.amazon.mShop.weblab;

import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.localization.Localization;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WeblabSubComponentShopKitDaggerModule_ProvidesLocalizationFactory implements
    Factory<Localization> {
  private final WeblabSubComponentShopKitDaggerModule module;
  private final Provider<ShopKitServiceProvider<Localization>> shopKitServiceProvider;
  private final Provider<ModuleInformation> moduleInformationProvider;
  private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

  /**
   * The asserts reject null arguments only when Java assertions are enabled; otherwise the values
   * are stored as given.
   */
  public WeblabSubComponentShopKitDaggerModule_ProvidesLocalizationFactory(WeblabSubComponentShopKitDaggerModule module, Provider<ShopKitServiceProvider<Localization>> shopKitServiceProvider, Provider<ModuleInformation> moduleInformationProvider, Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {  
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
    // A null result from the module becomes a NullPointerException carrying this message instead
    // of being returned.
    return Preconditions.checkNotNull(
        module.providesLocalization(
            DoubleCheck.lazy(shopKitServiceProvider), 
            moduleInformationProvider.get(), 
            shopKitModuleInitializerProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Localization> create(WeblabSubComponentShopKitDaggerModule module, Provider<ShopKitServiceProvider<Localization>> shopKitServiceProvider, Provider<ModuleInformation> moduleInformationProvider, Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {  
    return new WeblabSubComponentShopKitDaggerModule_ProvidesLocalizationFactory(module, shopKitServiceProvider, moduleInformationProvider, shopKitModuleInitializerProvider);
  }
}
