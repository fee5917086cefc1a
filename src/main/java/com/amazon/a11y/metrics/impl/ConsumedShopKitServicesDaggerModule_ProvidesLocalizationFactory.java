/*
 * Dagger factory that produces the Localization service by calling the consumed-services module's
 * providesLocalization on each get(). It hands the module a lazy wrapper around the
 * ShopKitServiceProvider, plus the module information and module initializer fetched eagerly. A
 * null result is rejected.
 */
package com.amazon.a11y.metrics.impl;

import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.localization.Localization;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConsumedShopKitServicesDaggerModule_ProvidesLocalizationFactory
    implements Factory<Localization> {
  private final ConsumedShopKitServicesDaggerModule module;
  private final Provider<ShopKitServiceProvider<Localization>> shopKitServiceProvider;
  private final Provider<ModuleInformation> moduleInformationProvider;
  private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

  public ConsumedShopKitServicesDaggerModule_ProvidesLocalizationFactory(
      ConsumedShopKitServicesDaggerModule module,
      Provider<ShopKitServiceProvider<Localization>> shopKitServiceProvider,
      Provider<ModuleInformation> moduleInformationProvider,
      Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
    // These assertions fire only when assertions are enabled; otherwise a null argument surfaces
    // as a NullPointerException inside get().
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
    // A null from the @Provides method throws a NullPointerException with this message.
    // DoubleCheck.lazy defers resolving the ShopKitServiceProvider until the module calls get() on
    // the Lazy, then returns that same instance on later calls. A new Lazy is made on each get()
    // of this factory.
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
