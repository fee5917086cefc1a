/*
 * Supplies a LocalizationSuggestionService to the Dagger graph by calling the module's
 * providesLocalizationSuggestionService with three dependencies taken from injected providers. The
 * service provider is wrapped in DoubleCheck.lazy, so the module receives a Lazy that resolves it
 * at most once and only when first asked. Module information and the module initializer are
 * fetched eagerly on every get(). A null result from the module is rejected instead of being
 * handed to callers.
 */
package com.amazon.shopkit.service.localization.impl;

import com.amazon.internationalization.service.localizationsuggestion.LocalizationSuggestionService;
import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalizationSubComponentShopKitDaggerModule_ProvidesLocalizationSuggestionServiceFactory
  implements Factory<LocalizationSuggestionService>
{
  private final LocalizationSubComponentShopKitDaggerModule module;
  private final Provider<ShopKitServiceProvider<LocalizationSuggestionService>> shopKitServiceProvider;
  private final Provider<ModuleInformation> moduleInformationProvider;
  private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;
  
  public LocalizationSubComponentShopKitDaggerModule_ProvidesLocalizationSuggestionServiceFactory(LocalizationSubComponentShopKitDaggerModule module, Provider<ShopKitServiceProvider<LocalizationSuggestionService>> shopKitServiceProvider, Provider<ModuleInformation> moduleInformationProvider, Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider)
  {
    // These asserts run only when JVM assertions are enabled; otherwise null arguments are stored
    // unchecked and fail later in get().
    assert (module != null);
    this.module = module;
    assert (shopKitServiceProvider != null);
    this.shopKitServiceProvider = shopKitServiceProvider;
    assert (moduleInformationProvider != null);
    this.moduleInformationProvider = moduleInformationProvider;
    assert (shopKitModuleInitializerProvider != null);
    this.shopKitModuleInitializerProvider = shopKitModuleInitializerProvider;
  }
  
  @Override
  public LocalizationSuggestionService get()
  {
    // Each call invokes the module method anew and builds a new Lazy, so no caching happens across
    // calls in this factory. checkNotNull throws NullPointerException with this message if the
    // module returns null.
    return Preconditions.checkNotNull(this.module.providesLocalizationSuggestionService(DoubleCheck.lazy(this.shopKitServiceProvider), this.moduleInformationProvider.get(), this.shopKitModuleInitializerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  /**
   * Static creation path that builds the same factory as the constructor, with the same argument
   * order.
   */
  public static Factory<LocalizationSuggestionService> create(LocalizationSubComponentShopKitDaggerModule module, Provider<ShopKitServiceProvider<LocalizationSuggestionService>> shopKitServiceProvider, Provider<ModuleInformation> moduleInformationProvider, Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider)
  {
    return new LocalizationSubComponentShopKitDaggerModule_ProvidesLocalizationSuggestionServiceFactory(module, shopKitServiceProvider, moduleInformationProvider, shopKitModuleInitializerProvider);
  }
}
