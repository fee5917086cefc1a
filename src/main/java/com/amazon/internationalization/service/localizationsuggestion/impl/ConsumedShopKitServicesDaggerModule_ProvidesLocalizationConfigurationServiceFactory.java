/*
 * Factory that builds the LocalizationConfigurationService by passing three inputs to the
 * consumed-services module's provider method: a lazy wrapper around the ShopKitServiceProvider,
 * plus a ModuleInformation and a ShopKitModuleInitializer fetched at call time. Each get() calls
 * the module method again and makes a new lazy wrapper, so any caching of the service is left to
 * that method. A null result throws NullPointerException rather than being returned.
 */
package com.amazon.internationalization.service.localizationsuggestion.impl;

import com.amazon.internationalization.service.localizationconfiguration.LocalizationConfigurationService;
import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConsumedShopKitServicesDaggerModule_ProvidesLocalizationConfigurationServiceFactory
    implements Factory<LocalizationConfigurationService> {
  private final ConsumedShopKitServicesDaggerModule module;
  private final Provider<ShopKitServiceProvider<LocalizationConfigurationService>>
      shopKitServiceProvider;
  private final Provider<ModuleInformation> moduleInformationProvider;
  private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

  public ConsumedShopKitServicesDaggerModule_ProvidesLocalizationConfigurationServiceFactory(
      ConsumedShopKitServicesDaggerModule module,
      Provider<ShopKitServiceProvider<LocalizationConfigurationService>> shopKitServiceProvider,
      Provider<ModuleInformation> moduleInformationProvider,
      Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
    // Each dependency is checked only by assert, which the JVM skips unless assertions are
    // enabled, so a null provider would only fail once get() uses it.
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
    // DoubleCheck.lazy defers resolving the service provider until the module method calls get()
    // on the Lazy, which then returns the same instance on later calls; the other two providers
    // are resolved before the module method runs.
    return Preconditions.checkNotNull(
        module.providesLocalizationConfigurationService(
            DoubleCheck.lazy(shopKitServiceProvider),
            moduleInformationProvider.get(),
            shopKitModuleInitializerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that only wraps the four arguments in a new factory; it adds no caching or
   * checks of its own.
   */
  public static Factory<LocalizationConfigurationService> create(
      ConsumedShopKitServicesDaggerModule module,
      Provider<ShopKitServiceProvider<LocalizationConfigurationService>> shopKitServiceProvider,
      Provider<ModuleInformation> moduleInformationProvider,
      Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
    return new ConsumedShopKitServicesDaggerModule_ProvidesLocalizationConfigurationServiceFactory(
        module, shopKitServiceProvider, moduleInformationProvider, shopKitModuleInitializerProvider);
  }
}
