/*
 * Supplies a Localization on each get() by calling the module's providesLocalization with the
 * three provided dependencies, and refuses a null result. The service-provider dependency is
 * passed as a Lazy. It is only fetched when providesLocalization calls get on it, which happens
 * after the module asks the initializer to set up the Localization service.
 */
package com.amazon.mobile.i18n.mash.shopkit;

import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.localization.Localization;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalizationServiceSubcomponentShopKitDaggerModule_ProvidesLocalizationFactory implements Factory<Localization> {
  private final LocalizationServiceSubcomponentShopKitDaggerModule module;
  private final Provider<ShopKitServiceProvider<Localization>> shopKitServiceProvider;
  private final Provider<ModuleInformation> moduleInformationProvider;
  private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;
  /**
   * The asserts only run when the JVM has assertions enabled; otherwise null providers are stored
   * as given.
   */
  public LocalizationServiceSubcomponentShopKitDaggerModule_ProvidesLocalizationFactory(LocalizationServiceSubcomponentShopKitDaggerModule module, Provider<ShopKitServiceProvider<Localization>> shopKitServiceProvider, Provider<ModuleInformation> moduleInformationProvider, Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {	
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
    // Each call builds a new DoubleCheck.lazy, so the Lazy's caching lasts for one call only. The
    // module information and initializer are fetched eagerly every time. A null result throws
    // NullPointerException with the given message.
    return Preconditions.checkNotNull(module.providesLocalization(DoubleCheck.lazy(shopKitServiceProvider), moduleInformationProvider.get(), shopKitModuleInitializerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shorthand for the constructor with the same four arguments.
   */
  public static Factory<Localization> create(LocalizationServiceSubcomponentShopKitDaggerModule module, Provider<ShopKitServiceProvider<Localization>> shopKitServiceProvider, Provider<ModuleInformation> moduleInformationProvider, Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {	
    return new LocalizationServiceSubcomponentShopKitDaggerModule_ProvidesLocalizationFactory(module, shopKitServiceProvider, moduleInformationProvider, shopKitModuleInitializerProvider);
  }
}
