/*
 * Supplies MShopPermissionService by delegating each get to the module's
 * providesPermissionService. A null from the module becomes a NullPointerException carrying the
 * message below.
 */
package com.amazon.mShop.permission.di;

import com.amazon.mShop.permission.MShopPermissionService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MShopPermissionInternalModule_ProvidesPermissionServiceFactory implements Factory<MShopPermissionService> {
  private final MShopPermissionInternalModule module;

  public MShopPermissionInternalModule_ProvidesPermissionServiceFactory(MShopPermissionInternalModule module) {
    this.module = module;
  }

  @Override
  public MShopPermissionService get() {
    // Nothing is cached here: each get calls the module again, so whether callers share an
    // instance depends on the module.
    return Preconditions.checkNotNull(
        module.providesPermissionService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MShopPermissionService> create(MShopPermissionInternalModule module) {
    return new MShopPermissionInternalModule_ProvidesPermissionServiceFactory(module);
  }
}
