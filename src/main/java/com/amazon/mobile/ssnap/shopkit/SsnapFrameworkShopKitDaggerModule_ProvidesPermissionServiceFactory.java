/*
 * Dagger factory that yields PermissionService by calling providesPermissionService on the stored
 * SsnapFrameworkShopKitDaggerModule. At every get it pulls a ModuleInformation and a
 * ShopKitModuleInitializer from their providers. It wraps the ShopKitServiceProvider provider in a
 * Lazy, so resolving that provider waits until the module has initialized the module for the
 * PermissionService interface.
 */
package com.amazon.mobile.ssnap.shopkit;

import com.amazon.mShop.permission.service.PermissionService;
import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SsnapFrameworkShopKitDaggerModule_ProvidesPermissionServiceFactory implements Factory<PermissionService> {
  private final SsnapFrameworkShopKitDaggerModule module;
  private final Provider<ShopKitServiceProvider<PermissionService>> shopKitServiceProvider;
  private final Provider<ModuleInformation> moduleInformationProvider;
  private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

  public SsnapFrameworkShopKitDaggerModule_ProvidesPermissionServiceFactory(SsnapFrameworkShopKitDaggerModule module, Provider<ShopKitServiceProvider<PermissionService>> shopKitServiceProvider, Provider<ModuleInformation> moduleInformationProvider, Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {  
    // With assertions disabled these checks are skipped and the fields take whatever is passed.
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
  public PermissionService get() {  
    // A new Lazy is made per call, so caching of the ShopKitServiceProvider lasts only for this
    // one lookup; if the module method returns null, checkNotNull throws a NullPointerException
    // with the message shown.
    return Preconditions.checkNotNull(module.providesPermissionService(DoubleCheck.lazy(shopKitServiceProvider), moduleInformationProvider.get(), shopKitModuleInitializerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Builds a new factory from the module and three providers each time it is called.
   */
  public static Factory<PermissionService> create(SsnapFrameworkShopKitDaggerModule module, Provider<ShopKitServiceProvider<PermissionService>> shopKitServiceProvider, Provider<ModuleInformation> moduleInformationProvider, Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {  
      return new SsnapFrameworkShopKitDaggerModule_ProvidesPermissionServiceFactory(module, shopKitServiceProvider, moduleInformationProvider, shopKitModuleInitializerProvider);
  }

}
