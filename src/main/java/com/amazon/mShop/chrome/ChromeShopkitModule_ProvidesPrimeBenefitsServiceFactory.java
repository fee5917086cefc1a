/*
 * Dagger factory that calls providesPrimeBenefitsService on the wrapped module for each get. That
 * method reads ChromeShopkitModule's static subcomponent, so get must follow
 * ChromeShopkitModule.initialize.
 */
package com.amazon.mShop.chrome;

import com.amazon.mShop.prime.PrimeBenefitsService;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChromeShopkitModule_ProvidesPrimeBenefitsServiceFactory implements Factory<ShopKitServiceProvider<PrimeBenefitsService>> {
  private final ChromeShopkitModule module;

  public ChromeShopkitModule_ProvidesPrimeBenefitsServiceFactory(ChromeShopkitModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ShopKitServiceProvider<PrimeBenefitsService> get() {
    // A null provider becomes a NullPointerException carrying this message instead of being handed
    // to the injection site.
    return Preconditions.checkNotNull(module.providesPrimeBenefitsService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ShopKitServiceProvider<PrimeBenefitsService>> create(
      ChromeShopkitModule module) {
    return new ChromeShopkitModule_ProvidesPrimeBenefitsServiceFactory(module);
  }
}
