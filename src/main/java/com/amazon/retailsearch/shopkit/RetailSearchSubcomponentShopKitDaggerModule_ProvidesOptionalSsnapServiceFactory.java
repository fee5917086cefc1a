/*
 * Produces an OptionalService<SsnapService> by calling providesOptionalSsnapService on the module.
 * It passes a lazy view of the ShopKit service provider, the current ModuleInformation and the
 * module initializer. No scope is applied, so each get initializes the module for SsnapService and
 * looks the service up again. The module wraps the lookup with ofNullable, so the non-null check
 * in get passes even when no SsnapService exists. In that case callers receive an empty
 * OptionalService.
 */
package com.amazon.retailsearch.shopkit;

import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RetailSearchSubcomponentShopKitDaggerModule_ProvidesOptionalSsnapServiceFactory implements Factory<OptionalService<SsnapService>>{
  private final RetailSearchSubcomponentShopKitDaggerModule module;
  /**
   * Read only through the DoubleCheck.lazy wrapper made in get, so this provider is not resolved
   * until the module method calls get on it, which happens after the initializer step.
   */
  private final Provider<ShopKitServiceProvider<SsnapService>> shopKitServiceProvider;
  private final Provider<ModuleInformation> moduleInformationProvider;
  private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

  public RetailSearchSubcomponentShopKitDaggerModule_ProvidesOptionalSsnapServiceFactory(RetailSearchSubcomponentShopKitDaggerModule module, Provider<ShopKitServiceProvider<SsnapService>> shopKitServiceProvider, Provider<ModuleInformation> moduleInformationProvider, Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {  
    // Each assertion checks only when Java assertions are enabled.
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
  public OptionalService<SsnapService> get() {  
    return Preconditions.checkNotNull(
        module.providesOptionalSsnapService(DoubleCheck.lazy(shopKitServiceProvider), moduleInformationProvider.get(), shopKitModuleInitializerProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OptionalService<SsnapService>> create(RetailSearchSubcomponentShopKitDaggerModule module, Provider<ShopKitServiceProvider<SsnapService>> shopKitServiceProvider, Provider<ModuleInformation> moduleInformationProvider, Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {  
    return new RetailSearchSubcomponentShopKitDaggerModule_ProvidesOptionalSsnapServiceFactory(module, shopKitServiceProvider, moduleInformationProvider, shopKitModuleInitializerProvider);
  }
}
