/*
 * Supplies a DataStore to Dagger by calling the module's providesDataStore method, which takes no
 * arguments.
 */
package com.amazon.mShop.permission.v2.di;

import com.amazon.rio.j2me.client.persistence.DataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MShopPermissionServiceInternalModule_ProvidesDataStoreFactory implements Factory<DataStore> {
  private final MShopPermissionServiceInternalModule module;

  public MShopPermissionServiceInternalModule_ProvidesDataStoreFactory(MShopPermissionServiceInternalModule module) {
    this.module = module;
  }

  @Override
  public DataStore get() {
    // Nothing is cached here, so the module runs on every get; a null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(module.providesDataStore(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut that only wraps the module in a new factory.
   */
  public static Factory<DataStore> create(MShopPermissionServiceInternalModule module) {
    return new MShopPermissionServiceInternalModule_ProvidesDataStoreFactory(module);
  }
}
