/*
 * Adapts MShopPermissionInternalModule.provideWeblabService to a Factory, so the component can
 * hand a RedstoneWeblabController provider to InputStreamManifestReader.
 */
package com.amazon.mShop.permission.di;

import com.amazon.mShop.weblab.RedstoneWeblabController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MShopPermissionInternalModule_ProvideWeblabServiceFactory implements Factory<RedstoneWeblabController> {
  private final MShopPermissionInternalModule module;

  public MShopPermissionInternalModule_ProvideWeblabServiceFactory(MShopPermissionInternalModule module) {
    this.module = module;
  }

  /**
   * Calls the module on each get without caching. A null controller throws NullPointerException
   * with this message rather than being injected.
   */
  public RedstoneWeblabController get() {
    return Preconditions.checkNotNull(
        module.provideWeblabService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Used once by initialize; the returned factory keeps the component's module instance.
   */
  public static Factory<RedstoneWeblabController> create(MShopPermissionInternalModule module) {
    return new MShopPermissionInternalModule_ProvideWeblabServiceFactory(module);
  }
}
