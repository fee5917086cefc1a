/*
 * Supplies the permission service provider by calling the module's provider method on every get,
 * always on the one module instance this factory was built with.
 */
package com.amazon.mShop.permission;

import com.amazon.mShop.permission.service.PermissionService;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MShopPermissionShopKitModule_ProvidesPermissionServiceFactory
    implements Factory<ShopKitServiceProvider<PermissionService>> {
  private final MShopPermissionShopKitModule module;

  public MShopPermissionShopKitModule_ProvidesPermissionServiceFactory(
      MShopPermissionShopKitModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ShopKitServiceProvider<PermissionService> get() {
    // A null return from the module becomes a NullPointerException with this message instead of
    // being handed to callers.
    return Preconditions.checkNotNull(
        module.providesPermissionService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ShopKitServiceProvider<PermissionService>> create(
      MShopPermissionShopKitModule module) {
    return new MShopPermissionShopKitModule_ProvidesPermissionServiceFactory(module);
  }
}
