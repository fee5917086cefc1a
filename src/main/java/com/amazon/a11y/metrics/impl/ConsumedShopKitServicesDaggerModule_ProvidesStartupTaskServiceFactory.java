/*
 * Dagger factory that produces the StartupTaskService by calling the consumed-services module's
 * providesStartupTaskService on each get(). It passes a lazy wrapper around the
 * ShopKitServiceProvider together with the module information and module initializer, which are
 * fetched eagerly from their providers. It rejects a null result, and it is the source of the
 * startup task service injected into A11yMetricsServiceModule.
 */
package com.amazon.a11y.metrics.impl;

import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConsumedShopKitServicesDaggerModule_ProvidesStartupTaskServiceFactory
    implements Factory<StartupTaskService> {
  private final ConsumedShopKitServicesDaggerModule module;
  private final Provider<ShopKitServiceProvider<StartupTaskService>> shopKitServiceProvider;
  private final Provider<ModuleInformation> moduleInformationProvider;
  private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

  public ConsumedShopKitServicesDaggerModule_ProvidesStartupTaskServiceFactory(
      ConsumedShopKitServicesDaggerModule module,
      Provider<ShopKitServiceProvider<StartupTaskService>> shopKitServiceProvider,
      Provider<ModuleInformation> moduleInformationProvider,
      Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
    // These checks run only when assertions are enabled; otherwise a null argument is stored and
    // fails later as a NullPointerException in get().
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
    // DoubleCheck.lazy resolves the ShopKitServiceProvider only when the module first calls get()
    // on the Lazy, then reuses that value; each get() here makes a new Lazy. A null from the
    // @Provides method throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providesStartupTaskService(
            DoubleCheck.lazy(shopKitServiceProvider),
            moduleInformationProvider.get(),
            shopKitModuleInitializerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StartupTaskService> create(
      ConsumedShopKitServicesDaggerModule module,
      Provider<ShopKitServiceProvider<StartupTaskService>> shopKitServiceProvider,
      Provider<ModuleInformation> moduleInformationProvider,
      Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
    return new ConsumedShopKitServicesDaggerModule_ProvidesStartupTaskServiceFactory(
        module, shopKitServiceProvider, moduleInformationProvider, shopKitModuleInitializerProvider);
  }
}
