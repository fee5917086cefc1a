/*
 * Adapts one provides method of ConsumedShopKitServicesDaggerModule into a Dagger Factory for
 * FireDeviceContextService. Each get() call hands the module a lazy wrapper around the
 * service-provider binding, plus freshly resolved module information and initializer, so this
 * class itself caches nothing between calls.
 */
package com.amazon.internationalization.service.localizationconfiguration.impl;

import com.amazon.mShop.firedevicecontext.FireDeviceContextService;
import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConsumedShopKitServicesDaggerModule_ProvidesFireDeviceContextServiceFactory implements Factory<FireDeviceContextService> {
  private final ConsumedShopKitServicesDaggerModule module;

  private final Provider<ShopKitServiceProvider<FireDeviceContextService>> shopKitServiceProvider;

  private final Provider<ModuleInformation> moduleInformationProvider;

  private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

  /**
   * The asserts only run when the JVM has assertions enabled; otherwise a null argument is stored
   * and fails later with a NullPointerException inside get().
   */
  public ConsumedShopKitServicesDaggerModule_ProvidesFireDeviceContextServiceFactory(ConsumedShopKitServicesDaggerModule module, Provider<ShopKitServiceProvider<FireDeviceContextService>> shopKitServiceProvider, Provider<ModuleInformation> moduleInformationProvider, Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {  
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
  public FireDeviceContextService get() {  
    // DoubleCheck.lazy defers resolving the ShopKitServiceProvider until the module first asks for
    // it, then reuses that value, while the other two providers are resolved immediately on every
    // call; a null from the module makes checkNotNull throw a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(module.providesFireDeviceContextService(DoubleCheck.lazy(shopKitServiceProvider), moduleInformationProvider.get(), shopKitModuleInitializerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that builds a new factory around the given module and providers, adding no
   * checks beyond the constructor's asserts.
   */
  public static Factory<FireDeviceContextService> create(ConsumedShopKitServicesDaggerModule module, Provider<ShopKitServiceProvider<FireDeviceContextService>> shopKitServiceProvider, Provider<ModuleInformation> moduleInformationProvider, Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {  
    return new ConsumedShopKitServicesDaggerModule_ProvidesFireDeviceContextServiceFactory(module, shopKitServiceProvider, moduleInformationProvider, shopKitModuleInitializerProvider);
  }
}
