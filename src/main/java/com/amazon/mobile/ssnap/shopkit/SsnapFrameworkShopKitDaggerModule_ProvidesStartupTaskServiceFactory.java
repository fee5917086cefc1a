/*
 * Dagger factory that returns StartupTaskService through providesStartupTaskService on the stored
 * SsnapFrameworkShopKitDaggerModule. Every get obtains the ModuleInformation and
 * ShopKitModuleInitializer from their providers right away. It passes the ShopKitServiceProvider
 * provider wrapped by DoubleCheck.lazy, so the module can run initializeModuleForService before
 * that provider is first resolved.
 */
package com.amazon.mobile.ssnap.shopkit;

import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SsnapFrameworkShopKitDaggerModule_ProvidesStartupTaskServiceFactory implements Factory<StartupTaskService> {
  private final SsnapFrameworkShopKitDaggerModule module;
  private final Provider<ShopKitServiceProvider<StartupTaskService>> shopKitServiceProvider;
  private final Provider<ModuleInformation> moduleInformationProvider;
  private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

  public SsnapFrameworkShopKitDaggerModule_ProvidesStartupTaskServiceFactory(SsnapFrameworkShopKitDaggerModule module, Provider<ShopKitServiceProvider<StartupTaskService>> shopKitServiceProvider, Provider<ModuleInformation> moduleInformationProvider, Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {  
    // These asserts apply only when the runtime has assertions enabled; otherwise no argument is
    // checked here.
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
  public StartupTaskService get() {  
    // The Lazy from DoubleCheck.lazy resolves its provider at most once and only when the module
    // calls get on it; a null StartupTaskService from the module makes checkNotNull throw a
    // NullPointerException with the message shown.
    return Preconditions.checkNotNull(module.providesStartupTaskService(DoubleCheck.lazy(shopKitServiceProvider), moduleInformationProvider.get(), shopKitModuleInitializerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Each call returns a distinct factory holding the four given arguments.
   */
  public static Factory<StartupTaskService> create(SsnapFrameworkShopKitDaggerModule module, Provider<ShopKitServiceProvider<StartupTaskService>> shopKitServiceProvider, Provider<ModuleInformation> moduleInformationProvider, Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {  
      return new SsnapFrameworkShopKitDaggerModule_ProvidesStartupTaskServiceFactory(module, shopKitServiceProvider, moduleInformationProvider, shopKitModuleInitializerProvider);
  }

}
