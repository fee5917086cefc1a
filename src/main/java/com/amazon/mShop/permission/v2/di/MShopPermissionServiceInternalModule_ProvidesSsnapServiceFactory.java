/*
 * Supplies the SsnapService to Dagger by calling the module's providesSsnapService method, which
 * takes no dependencies.
 */
package com.amazon.mShop.permission.v2.di;

import com.amazon.mobile.ssnap.api.SsnapService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MShopPermissionServiceInternalModule_ProvidesSsnapServiceFactory implements Factory<SsnapService> {
  private final MShopPermissionServiceInternalModule module;

  public MShopPermissionServiceInternalModule_ProvidesSsnapServiceFactory(MShopPermissionServiceInternalModule module) {
    this.module = module;
  }

  @Override
  public SsnapService get() {
    // No instance is cached here, so each get calls the module again; a null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(module.providesSsnapService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut that only wraps the module in a new factory.
   */
  public static Factory<SsnapService> create(MShopPermissionServiceInternalModule module) {
    return new MShopPermissionServiceInternalModule_ProvidesSsnapServiceFactory(module);
  }
}
