/*
 * Supplies the bindings for WeblabSubComponent: one ModuleInformation naming WeblabShopKitModule,
 * and a Localization looked up through the ShopKit service provider for that module information.
 */
package com.amazon.mShop.weblab;

import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ModuleInformationImpl;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.localization.Localization;

import dagger.Lazy;
import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
final public class WeblabSubComponentShopKitDaggerModule {
  @Provides
  @Singleton
  public ModuleInformation providesModuleInformation() {
    return new ModuleInformationImpl(WeblabShopKitModule.class.getCanonicalName());
  }

  @Provides
  public Localization providesLocalization(Lazy<ShopKitServiceProvider<Localization>> shopKitServiceProvider,
      ModuleInformation moduleInformation, ShopKitModuleInitializer shopKitModuleInitializer) {
    // The Localization service module is initialized before the lazy service provider is resolved;
    // because this binding has no scope, both steps repeat on every request.
    shopKitModuleInitializer.initializeModuleForService("com.amazon.shopkit.service.localization.Localization");
    return shopKitServiceProvider.get().get(moduleInformation);
  }
}
