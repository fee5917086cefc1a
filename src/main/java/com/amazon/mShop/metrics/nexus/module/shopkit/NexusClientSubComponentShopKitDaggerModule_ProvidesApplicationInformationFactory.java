/*
 * Builds an ApplicationInformation on each get call by delegating to the module's
 * providesApplicationInformation and feeding it values drawn from three providers. The service
 * provider is passed wrapped in a lazy handle, so it is resolved only when the module method calls
 * get on it, which happens after the initializer step. The module information and initializer are
 * fetched on every call. A null result becomes a NullPointerException.
 */
package com.amazon.mShop.metrics.nexus.module.shopkit;

import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.applicationinformation.ApplicationInformation;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NexusClientSubComponentShopKitDaggerModule_ProvidesApplicationInformationFactory implements Factory<ApplicationInformation> {
  private final NexusClientSubComponentShopKitDaggerModule module;

  /**
   * Kept as a plain Provider and wrapped into a Lazy only when get runs.
   */
  private final Provider<ShopKitServiceProvider<ApplicationInformation>> shopKitServiceProvider;

  private final Provider<ModuleInformation> moduleInformationProvider;

  private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

  public NexusClientSubComponentShopKitDaggerModule_ProvidesApplicationInformationFactory(
      NexusClientSubComponentShopKitDaggerModule module,
      Provider<ShopKitServiceProvider<ApplicationInformation>> shopKitServiceProvider,
      Provider<ModuleInformation> moduleInformationProvider,
      Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null argument is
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
  public ApplicationInformation get() {    
    // A fresh lazy wrapper is made per call, so nothing resolved here is reused between get calls
    // unless the providers themselves cache.
    return Preconditions.checkNotNull(
        module.providesApplicationInformation(DoubleCheck.lazy(
          shopKitServiceProvider), moduleInformationProvider.get(), shopKitModuleInitializerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator matching the constructor, returned as Factory so callers depend only on the
   * interface.
   */
  public static Factory<ApplicationInformation> create(
      NexusClientSubComponentShopKitDaggerModule module,
      Provider<ShopKitServiceProvider<ApplicationInformation>> shopKitServiceProvider,
      Provider<ModuleInformation> moduleInformationProvider,
      Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {  
    return new NexusClientSubComponentShopKitDaggerModule_ProvidesApplicationInformationFactory(module, shopKitServiceProvider, moduleInformationProvider, shopKitModuleInitializerProvider);
  }
}
