/*
 * Produces the optional beta service by calling the module's provider method with a Lazy view of
 * the service-provider binding, the module information and the module initializer, all drawn from
 * providers on each get. The module wraps a missing service in an empty OptionalService. The null
 * check here therefore fires only if the module method itself returns null, and an absent service
 * still reaches ApplicationInformationImpl as a usable value.
 */
package com.amazon.shopkit.service.applicationinformation.impl;

import com.amazon.mbp.api.MBPService;
import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConsumedShopKitServicesDaggerModule_ProvidesOptionalMBPServiceFactory implements Factory<OptionalService<MBPService>> {
  private final ConsumedShopKitServicesDaggerModule module;

  private final Provider<ShopKitServiceProvider<MBPService>> shopKitServiceProvider;

  private final Provider<ModuleInformation> moduleInformationProvider;

  private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

  public ConsumedShopKitServicesDaggerModule_ProvidesOptionalMBPServiceFactory(
      ConsumedShopKitServicesDaggerModule module,
      Provider<ShopKitServiceProvider<MBPService>> shopKitServiceProvider,
      Provider<ModuleInformation> moduleInformationProvider,
      Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {  
    // Asserts take effect only when assertions are enabled. Otherwise a null provider surfaces
    // later in get.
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
  public OptionalService<MBPService> get() {  
    // The Lazy defers resolving the service provider until the module has initialized the target
    // service's module. DoubleCheck caches the first result for that Lazy.
    return Preconditions.checkNotNull(module.providesOptionalMBPService(DoubleCheck.lazy(shopKitServiceProvider), moduleInformationProvider.get(), shopKitModuleInitializerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static Factory<OptionalService<MBPService>> create(
      ConsumedShopKitServicesDaggerModule module,
      Provider<ShopKitServiceProvider<MBPService>> shopKitServiceProvider,
      Provider<ModuleInformation> moduleInformationProvider,
      Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {  
    return new ConsumedShopKitServicesDaggerModule_ProvidesOptionalMBPServiceFactory(module, shopKitServiceProvider, moduleInformationProvider, shopKitModuleInitializerProvider);
  }
}
