/*
 * Dagger Factory that yields a Localization by calling
 * ConsumedShopKitServicesDaggerModule.providesLocalization. It passes the ShopKit service provider
 * wrapped in a Lazy, plus a ModuleInformation and a ShopKitModuleInitializer pulled from their
 * providers on each get(). Nothing is cached here, so every get() runs the module method, and its
 * initialization step, again.
 */
package com.amazon.oma.action.shopkit;

import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.localization.Localization;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConsumedShopKitServicesDaggerModule_ProvidesLocalizationFactory implements Factory<Localization> {
  private final ConsumedShopKitServicesDaggerModule module;

  private final Provider<ShopKitServiceProvider<Localization>> shopKitServiceProvider;

  private final Provider<ModuleInformation> moduleInformationProvider;

  private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

  public ConsumedShopKitServicesDaggerModule_ProvidesLocalizationFactory(
      ConsumedShopKitServicesDaggerModule module,
      Provider<ShopKitServiceProvider<Localization>> shopKitServiceProvider,
      Provider<ModuleInformation> moduleInformationProvider,
      Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider only
    // shows up once get() dereferences it.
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
    // DoubleCheck.lazy defers resolving the service provider until the module calls get() on it,
    // which happens after the ShopKit module for Localization is initialized, and resolves it at
    // most once per Lazy. A null result from the module becomes a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.providesLocalization(
            DoubleCheck.lazy(shopKitServiceProvider), 
            moduleInformationProvider.get(),
            shopKitModuleInitializerProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Localization> create(
      ConsumedShopKitServicesDaggerModule module,
      Provider<ShopKitServiceProvider<Localization>> shopKitServiceProvider,
      Provider<ModuleInformation> moduleInformationProvider,
      Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {  
    return new ConsumedShopKitServicesDaggerModule_ProvidesLocalizationFactory(
        module, shopKitServiceProvider, moduleInformationProvider, shopKitModuleInitializerProvider);
  }
}
