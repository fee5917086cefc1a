/*
 * Dagger factory that produces ApplicationInformation by calling providesApplicationInformation on
 * the stored SsnapFrameworkShopKitDaggerModule. On each get it resolves the ModuleInformation and
 * ShopKitModuleInitializer at once, but wraps the ShopKitServiceProvider provider in a Lazy. That
 * way the module method decides when that provider is resolved.
 */
package com.amazon.mobile.ssnap.shopkit;

import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.applicationinformation.ApplicationInformation;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SsnapFrameworkShopKitDaggerModule_ProvidesApplicationInformationFactory implements Factory<ApplicationInformation> {
  private final SsnapFrameworkShopKitDaggerModule module;
  private final Provider<ShopKitServiceProvider<ApplicationInformation>> shopKitServiceProvider;
  private final Provider<ModuleInformation> moduleInformationProvider;
  private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

  public SsnapFrameworkShopKitDaggerModule_ProvidesApplicationInformationFactory(SsnapFrameworkShopKitDaggerModule module, Provider<ShopKitServiceProvider<ApplicationInformation>> shopKitServiceProvider, Provider<ModuleInformation> moduleInformationProvider, Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {  
    // These asserts run only when assertions are enabled for the runtime; otherwise the arguments
    // are stored unchecked.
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
  public ApplicationInformation get() {  
    // DoubleCheck.lazy builds a fresh Lazy for each call, so the ShopKitServiceProvider is fetched
    // at most once within this call and not before the module asks for it; a null result makes
    // checkNotNull throw a NullPointerException with the given message.
    return Preconditions.checkNotNull(module.providesApplicationInformation(DoubleCheck.lazy(shopKitServiceProvider), moduleInformationProvider.get(), shopKitModuleInitializerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new factory over the four arguments; nothing is cached between calls to create.
   */
  public static Factory<ApplicationInformation> create(SsnapFrameworkShopKitDaggerModule module, Provider<ShopKitServiceProvider<ApplicationInformation>> shopKitServiceProvider, Provider<ModuleInformation> moduleInformationProvider, Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {  
      return new SsnapFrameworkShopKitDaggerModule_ProvidesApplicationInformationFactory(module, shopKitServiceProvider, moduleInformationProvider, shopKitModuleInitializerProvider);
  }

}
