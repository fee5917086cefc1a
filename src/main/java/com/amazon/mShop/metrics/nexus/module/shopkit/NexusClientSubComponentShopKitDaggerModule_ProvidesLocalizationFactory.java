/*
 * Builds a Localization on each get call through the module's providesLocalization. The ShopKit
 * service provider reaches the module as a lazy handle, so it is not resolved until the module
 * asks for it, after that module has run the initializer for the localization service. The module
 * information and initializer are drawn from their providers on every call, and a null result
 * turns into a NullPointerException.
 */
package com.amazon.mShop.metrics.nexus.module.shopkit;

import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.localization.Localization;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NexusClientSubComponentShopKitDaggerModule_ProvidesLocalizationFactory implements Factory<Localization> {
  private final NexusClientSubComponentShopKitDaggerModule module;

  /**
   * Stored unresolved; it is wrapped into a Lazy only inside get.
   */
  private final Provider<ShopKitServiceProvider<Localization>> shopKitServiceProvider;

  private final Provider<ModuleInformation> moduleInformationProvider;

  private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

  public NexusClientSubComponentShopKitDaggerModule_ProvidesLocalizationFactory(
      NexusClientSubComponentShopKitDaggerModule module,
      Provider<ShopKitServiceProvider<Localization>> shopKitServiceProvider,
      Provider<ModuleInformation> moduleInformationProvider,
      Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
    // Assertions guard these arguments only when enabled at runtime, so a null otherwise slips
    // through and surfaces on the first get.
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
    // Each call makes a new lazy handle, so two get calls do not share a resolved service unless
    // the underlying provider caches.
    return Preconditions.checkNotNull(
        module.providesLocalization(DoubleCheck.lazy(
          shopKitServiceProvider), moduleInformationProvider.get(), shopKitModuleInitializerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor, exposed through the Factory type.
   */
  public static Factory<Localization> create(
      NexusClientSubComponentShopKitDaggerModule module,
      Provider<ShopKitServiceProvider<Localization>> shopKitServiceProvider,
      Provider<ModuleInformation> moduleInformationProvider,
      Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {  
    return new NexusClientSubComponentShopKitDaggerModule_ProvidesLocalizationFactory(module, shopKitServiceProvider, moduleInformationProvider, shopKitModuleInitializerProvider);
  }
}
