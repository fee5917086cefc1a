/*
 * Supplies a Localization to the dependency graph by calling providesLocalization on the Fling
 * sub-component module each time get runs. The service-provider Provider is wrapped in a
 * DoubleCheck lazy, so the ShopKitServiceProvider is fetched only if the module asks for it and is
 * then cached for that call. The module information and initializer providers are read eagerly,
 * before the module method runs. A null result from the module becomes an error instead of
 * reaching callers.
 */
package com.amazon.mShop.fling;

import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.localization.Localization;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FlingSubComponentShopKitDaggerModule_ProvidesLocalizationFactory implements Factory<Localization> {
  private final FlingSubComponentShopKitDaggerModule module;

  private final Provider<ShopKitServiceProvider<Localization>> shopKitServiceProvider;

  private final Provider<ModuleInformation> moduleInformationProvider;

  private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

  public FlingSubComponentShopKitDaggerModule_ProvidesLocalizationFactory(
      FlingSubComponentShopKitDaggerModule module,
      Provider<ShopKitServiceProvider<Localization>> shopKitServiceProvider,
      Provider<ModuleInformation> moduleInformationProvider,
      Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
    // These asserts only run when the JVM has assertions enabled; otherwise a null argument is
    // stored silently and fails later, inside get.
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
    // A new Lazy is built on every get, so the service-provider lookup is not shared between
    // calls; only repeated use within one providesLocalization call reuses it.
    return Preconditions.checkNotNull(
        module.providesLocalization(
            /* shopKitServiceProvider=*/ DoubleCheck.lazy(shopKitServiceProvider),
            /* moduleInformation=*/ moduleInformationProvider.get(),
            /* shopKitModuleInitializer=*/ shopKitModuleInitializerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that builds the factory from the same four arguments as the constructor,
   * adding no checks of its own.
   */
  public static Factory<Localization> create(
      FlingSubComponentShopKitDaggerModule module,
      Provider<ShopKitServiceProvider<Localization>> shopKitServiceProvider,
      Provider<ModuleInformation> moduleInformationProvider,
      Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
    return new FlingSubComponentShopKitDaggerModule_ProvidesLocalizationFactory(
        module, shopKitServiceProvider, moduleInformationProvider, shopKitModuleInitializerProvider);
  }
}
