/*
 * Dagger factory that obtains the service provider from a module instance, delegating each get
 * call to the module's provides method.
 */
package com.amazon.internationalization.service.localizationconfiguration.impl;

import com.amazon.internationalization.service.localizationconfiguration.LocalizationConfigurationService;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * This class is auto generated code
 */
public final class LocalizationConfigurationShopKitModule_ProvidesLocalizationConfigurationServiceFactory implements Factory<ShopKitServiceProvider<LocalizationConfigurationService>> {
 
  private final LocalizationConfigurationShopKitModule module;
 
  public LocalizationConfigurationShopKitModule_ProvidesLocalizationConfigurationServiceFactory(LocalizationConfigurationShopKitModule module) {
    assert module != null;
    this.module = module;
  }
 
  @Override
  public ShopKitServiceProvider<LocalizationConfigurationService> get() {
    // A null from the module becomes an exception with this message rather than being handed to
    // the caller.
    return Preconditions.checkNotNull(
        module.providesLocalizationConfigurationService(), "Cannot return null from a non-@Nullable @Provides method");
  }
 
  public static Factory<ShopKitServiceProvider<LocalizationConfigurationService>> create(
      LocalizationConfigurationShopKitModule module) {
    // Static creator equivalent to the constructor; it adds no caching of its own.
    return new LocalizationConfigurationShopKitModule_ProvidesLocalizationConfigurationServiceFactory(module);
  }
}
