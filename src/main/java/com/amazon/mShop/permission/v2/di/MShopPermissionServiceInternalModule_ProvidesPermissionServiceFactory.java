/*
 * Supplies PermissionServiceInternal to Dagger by calling the module's providesPermissionService
 * method, which takes no arguments.
 */
package com.amazon.mShop.permission.v2.di;

import com.amazon.mShop.permission.v2.PermissionServiceInternal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MShopPermissionServiceInternalModule_ProvidesPermissionServiceFactory implements Factory<PermissionServiceInternal> {
  private final MShopPermissionServiceInternalModule module;

  public MShopPermissionServiceInternalModule_ProvidesPermissionServiceFactory(MShopPermissionServiceInternalModule module) {
    this.module = module;
  }

  @Override
  public PermissionServiceInternal get() {
    // Each get calls the module again because no instance is held here; a null result throws
    // NullPointerException with the message shown.
    return Preconditions.checkNotNull(module.providesPermissionService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut that only wraps the module in a new factory.
   */
  public static Factory<PermissionServiceInternal> create(MShopPermissionServiceInternalModule module) {
    return new MShopPermissionServiceInternalModule_ProvidesPermissionServiceFactory(module);
  }
}
