/*
 * Adapts the module's provider method into a Dagger Factory. It keeps the module instance it was
 * created with, and each get delegates to providesFireDeviceContextService. If that method returns
 * null, get throws a NullPointerException with a fixed message.
 */
package com.amazon.mShop.firedevicecontext.impl;

import com.amazon.mShop.firedevicecontext.FireDeviceContextService;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FireDeviceContextShopKitModule_ProvidesFireDeviceContextServiceFactory
    implements Factory<ShopKitServiceProvider<FireDeviceContextService>> {
  private final FireDeviceContextShopKitModule module;

  public FireDeviceContextShopKitModule_ProvidesFireDeviceContextServiceFactory(
      FireDeviceContextShopKitModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ShopKitServiceProvider<FireDeviceContextService> get() {
    // This factory holds no cached value, so every get calls the module method again.
    return Preconditions.checkNotNull(
        module.providesFireDeviceContextService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ShopKitServiceProvider<FireDeviceContextService>> create(
      FireDeviceContextShopKitModule module) {
    return new FireDeviceContextShopKitModule_ProvidesFireDeviceContextServiceFactory(module);
  }
}
