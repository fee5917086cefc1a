/*
 * Builds an ApplicationInformation on each get call by calling the PhoneLib module's
 * providesApplicationInformation with values from three providers. The ShopKit service provider is
 * handed over as a lazy handle, so resolving it is left to the module method. The module
 * information and initializer are taken from their providers on every call. A null result is
 * rejected with a NullPointerException carrying the message shown.
 */
package com.amazon.mShop.module.shopkit;

import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.applicationinformation.ApplicationInformation;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PhoneLibSubComponentShopKitDaggerModule_ProvidesApplicationInformationFactory implements Factory<ApplicationInformation> {
  private final PhoneLibSubComponentShopKitDaggerModule module;

  /**
   * Held unresolved so that get can wrap it in a Lazy.
   */
  private final Provider<ShopKitServiceProvider<ApplicationInformation>> shopKitServiceProvider;

  private final Provider<ModuleInformation> moduleInformationProvider;

  private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

  public PhoneLibSubComponentShopKitDaggerModule_ProvidesApplicationInformationFactory(
      PhoneLibSubComponentShopKitDaggerModule module,
      Provider<ShopKitServiceProvider<ApplicationInformation>> shopKitServiceProvider,
      Provider<ModuleInformation> moduleInformationProvider,
      Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
    // These checks apply only with assertions enabled; without them a null dependency is accepted
    // here and fails once get runs.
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
    // A new lazy handle per call means no resolved service is kept between get calls beyond what
    // the providers themselves retain.
    return Preconditions.checkNotNull(
        module.providesApplicationInformation(DoubleCheck.lazy(
          shopKitServiceProvider), moduleInformationProvider.get(), shopKitModuleInitializerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator that mirrors the constructor but returns the Factory interface.
   */
  public static Factory<ApplicationInformation> create(
      PhoneLibSubComponentShopKitDaggerModule module,
      Provider<ShopKitServiceProvider<ApplicationInformation>> shopKitServiceProvider,
      Provider<ModuleInformation> moduleInformationProvider,
      Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {  
    return new PhoneLibSubComponentShopKitDaggerModule_ProvidesApplicationInformationFactory(module, shopKitServiceProvider, moduleInformationProvider, shopKitModuleInitializerProvider);
  }
}
