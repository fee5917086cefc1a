/*
 * Supplies FireDeviceContextService to the dependency graph by delegating to
 * providesFireDeviceContextService on the module. The constructor or create stores the module and
 * three providers. Each get call pulls the module information and initializer from their providers
 * and wraps the service-provider provider in a lazy, so that provider is resolved only when the
 * module method calls get on it.
 */
package com.amazon.mShop.navigationmenu.shopkit;

import com.amazon.mShop.firedevicecontext.FireDeviceContextService;
import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationMenuSubcomponentShopKitDaggerModule_ProvidesFireDeviceContextServiceFactory implements Factory<FireDeviceContextService> {
  private final NavigationMenuSubcomponentShopKitDaggerModule module;

  /**
   * This provider is not called directly. get wraps it in DoubleCheck.lazy so the module method
   * can delay resolving it until after the module initialization.
   */
  private final Provider<ShopKitServiceProvider<FireDeviceContextService>> shopKitServiceProvider;

  private final Provider<ModuleInformation> moduleInformationProvider;

  private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

  public NavigationMenuSubcomponentShopKitDaggerModule_ProvidesFireDeviceContextServiceFactory(
      NavigationMenuSubcomponentShopKitDaggerModule module,
      Provider<ShopKitServiceProvider<FireDeviceContextService>> shopKitServiceProvider,
      Provider<ModuleInformation> moduleInformationProvider,
      Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {  
    // These asserts only run when JVM assertions are enabled. Without them, a null argument is
    // stored and fails later, inside get.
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
    // Nothing is cached here, so each get calls the module method again and builds a fresh lazy. A
    // null service raises NullPointerException with the given message.
    return Preconditions.checkNotNull(
        module.providesFireDeviceContextService(DoubleCheck.lazy(shopKitServiceProvider), moduleInformationProvider.get(), shopKitModuleInitializerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to calling the constructor. It is typed as the Factory interface for callers that
   * only need get.
   */
  public static Factory<FireDeviceContextService> create(
      NavigationMenuSubcomponentShopKitDaggerModule module,
      Provider<ShopKitServiceProvider<FireDeviceContextService>> shopKitServiceProvider,
      Provider<ModuleInformation> moduleInformationProvider,
      Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {  
    return new NavigationMenuSubcomponentShopKitDaggerModule_ProvidesFireDeviceContextServiceFactory(module, shopKitServiceProvider, moduleInformationProvider, shopKitModuleInitializerProvider);
  }
}
