/*
 * Supplies Localization to the dependency graph by calling providesLocalization on the stored
 * module. Each get call resolves the module information and the initializer from their providers
 * and passes a lazy wrapper around the service-provider provider. The module method then
 * initializes the Localization module and only afterwards resolves that lazy to fetch the service.
 */
package com.amazon.mShop.navigationmenu.shopkit;

import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.localization.Localization;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationMenuSubcomponentShopKitDaggerModule_ProvidesLocalizationFactory implements Factory<Localization> {
  private final NavigationMenuSubcomponentShopKitDaggerModule module;

  /**
   * It is kept as a plain Provider and wrapped in DoubleCheck.lazy inside get, so it is not
   * resolved while this factory is built.
   */
  private final Provider<ShopKitServiceProvider<Localization>> shopKitServiceProvider;

  private final Provider<ModuleInformation> moduleInformationProvider;

  private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

  public NavigationMenuSubcomponentShopKitDaggerModule_ProvidesLocalizationFactory(
      NavigationMenuSubcomponentShopKitDaggerModule module,
      Provider<ShopKitServiceProvider<Localization>> shopKitServiceProvider,
      Provider<ModuleInformation> moduleInformationProvider,
      Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {  
    // The null checks rely on JVM assertions. With assertions disabled, a null argument is kept
    // and surfaces only when get dereferences it.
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
  public Localization get() {    
    // Each call creates a new lazy and runs the module method again, so a later get repeats the
    // forced module initialization. A null return throws NullPointerException.
    return Preconditions.checkNotNull(
        module.providesLocalization(DoubleCheck.lazy(shopKitServiceProvider), moduleInformationProvider.get(), shopKitModuleInitializerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor that hides the concrete type behind Factory.
   */
  public static Factory<Localization> create(
      NavigationMenuSubcomponentShopKitDaggerModule module,
      Provider<ShopKitServiceProvider<Localization>> shopKitServiceProvider,
      Provider<ModuleInformation> moduleInformationProvider,
      Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {  
    return new NavigationMenuSubcomponentShopKitDaggerModule_ProvidesLocalizationFactory(module, shopKitServiceProvider, moduleInformationProvider, shopKitModuleInitializerProvider);
  }
}
