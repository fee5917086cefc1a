/*
 * Dagger factory that forwards each get to providesSubnavService; because that method constructs a
 * new SubnavServiceImpl every time, repeated get calls yield distinct implementations.
 */
package com.amazon.mShop.chrome;

import com.amazon.shopkit.runtime.ShopKitServiceProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChromeShopkitModule_ProvidesSubnavServiceFactory implements Factory<ShopKitServiceProvider<SubnavService>> {
  private final ChromeShopkitModule module;

  public ChromeShopkitModule_ProvidesSubnavServiceFactory(ChromeShopkitModule module) {
    // Evaluated only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public ShopKitServiceProvider<SubnavService> get() {
    // Null results are rejected here with a NullPointerException.
    return Preconditions.checkNotNull(module.providesSubnavService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ShopKitServiceProvider<SubnavService>> create(
      ChromeShopkitModule module) {
    return new ChromeShopkitModule_ProvidesSubnavServiceFactory(module);
  }
}
