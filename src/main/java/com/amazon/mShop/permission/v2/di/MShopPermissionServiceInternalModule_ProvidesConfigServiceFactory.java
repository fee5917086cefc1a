/*
 * Supplies the RuntimeConfigService to Dagger by calling the module's providesConfigService
 * method, which needs no other dependencies.
 */
package com.amazon.mShop.permission.v2.di;

import com.amazon.mShop.runtimeconfig.api.RuntimeConfigService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MShopPermissionServiceInternalModule_ProvidesConfigServiceFactory implements Factory<RuntimeConfigService> {
  private final MShopPermissionServiceInternalModule module;

  public MShopPermissionServiceInternalModule_ProvidesConfigServiceFactory(MShopPermissionServiceInternalModule module) {
    this.module = module;
  }

  @Override
  public RuntimeConfigService get() {
    // Each get calls the module anew with nothing cached here; a null result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.providesConfigService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut that only wraps the module in a new factory.
   */
  public static Factory<RuntimeConfigService> create(MShopPermissionServiceInternalModule module) {
    return new MShopPermissionServiceInternalModule_ProvidesConfigServiceFactory(module);
  }
}
