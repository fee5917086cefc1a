/*
 * Dagger factory whose get calls providesMenuData2PService on the wrapped module each time. Every
 * call returns a new provider object, yet all of them wrap the module's single
 * MenuDataInternalServiceImpl.
 */
package com.amazon.mShop.chrome;

import com.amazon.mShop.menu.rdc.service.MenuData2PService;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChromeShopkitModule_ProvidesMenuData2PServiceFactory implements Factory<ShopKitServiceProvider<MenuData2PService>> {
  private final ChromeShopkitModule module;

  public ChromeShopkitModule_ProvidesMenuData2PServiceFactory(ChromeShopkitModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ShopKitServiceProvider<MenuData2PService> get() {
    // checkNotNull throws a NullPointerException with this message if the provider method returns
    // null.
    return Preconditions.checkNotNull(module.providesMenuData2PService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ShopKitServiceProvider<MenuData2PService>> create(
      ChromeShopkitModule module) {
    return new ChromeShopkitModule_ProvidesMenuData2PServiceFactory(module);
  }
}
