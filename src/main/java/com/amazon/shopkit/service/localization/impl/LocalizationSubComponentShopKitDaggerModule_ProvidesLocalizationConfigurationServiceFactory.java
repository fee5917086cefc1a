/*
 * Supplies a LocalizationConfigurationService to Dagger by delegating each get() call to the
 * module's provides method. It passes that method the service provider wrapped as a lazy value,
 * plus freshly resolved module information and module initializer. create() only forwards its
 * arguments to the constructor.
 */
package com.amazon.shopkit.service.localization.impl;

import com.amazon.internationalization.service.localizationconfiguration.LocalizationConfigurationService;
import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalizationSubComponentShopKitDaggerModule_ProvidesLocalizationConfigurationServiceFactory implements Factory<LocalizationConfigurationService> {
  private final LocalizationSubComponentShopKitDaggerModule module;

  /**
   * get() wraps this in a new memoizing Lazy on each call, so it is resolved only if the module
   * asks for it, and at most once per call.
   */
  private final Provider<ShopKitServiceProvider<LocalizationConfigurationService>> shopKitServiceProvider;

  private final Provider<ModuleInformation> moduleInformationProvider;

  private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

  public LocalizationSubComponentShopKitDaggerModule_ProvidesLocalizationConfigurationServiceFactory(
      LocalizationSubComponentShopKitDaggerModule module,
      Provider<ShopKitServiceProvider<LocalizationConfigurationService>> shopKitServiceProvider,
      Provider<ModuleInformation> moduleInformationProvider,
      Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {  
    // These asserts run only when the JVM has assertions enabled; otherwise null providers are
    // stored unchecked and fail later in get().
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
  public LocalizationConfigurationService get() {  
    // A null result from the provides method becomes a NullPointerException with this message
    // instead of being injected.
    return Preconditions.checkNotNull(
        module.providesLocalizationConfigurationService(
            DoubleCheck.lazy(shopKitServiceProvider), 
            moduleInformationProvider.get(), 
            shopKitModuleInitializerProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Gives the same result as calling the constructor directly, typed as the Factory interface.
   */
  public static Factory<LocalizationConfigurationService> create(
      LocalizationSubComponentShopKitDaggerModule module,
      Provider<ShopKitServiceProvider<LocalizationConfigurationService>> shopKitServiceProvider,
      Provider<ModuleInformation> moduleInformationProvider,
      Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {  
    return new LocalizationSubComponentShopKitDaggerModule_ProvidesLocalizationConfigurationServiceFactory(module, shopKitServiceProvider, moduleInformationProvider, shopKitModuleInitializerProvider);
  }
}
