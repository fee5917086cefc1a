/*
 * Dagger factory whose constructor and create only store the module. Each get builds a fresh
 * provider keyed by MenuDataService around the same shared implementation that the
 * MenuData2PService factory also reaches.
 */
package com.amazon.mShop.chrome;

import com.amazon.mShop.menu.rdc.service.MenuDataService;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChromeShopkitModule_ProvidesMenuDataInternalServiceFactory implements Factory<ShopKitServiceProvider<MenuDataService>> {
  private final ChromeShopkitModule module;

  public ChromeShopkitModule_ProvidesMenuDataInternalServiceFactory(ChromeShopkitModule module) {
    // Only evaluated with assertions enabled, so it guarantees nothing in normal runs.
    assert module != null;
    this.module = module;
  }

  @Override
  public ShopKitServiceProvider<MenuDataService> get() {
    return Preconditions.checkNotNull(module.providesMenuDataInternalService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ShopKitServiceProvider<MenuDataService>> create(
      ChromeShopkitModule module) {
    return new ChromeShopkitModule_ProvidesMenuDataInternalServiceFactory(module);
  }
}
