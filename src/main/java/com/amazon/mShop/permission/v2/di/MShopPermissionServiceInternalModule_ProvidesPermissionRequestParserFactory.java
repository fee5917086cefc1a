/*
 * Supplies a PermissionRequestParser to Dagger by calling the module's
 * providesPermissionRequestParser method, which takes no dependencies.
 */
package com.amazon.mShop.permission.v2.di;

import com.amazon.mShop.permission.v2.smash.ext.PermissionRequestParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MShopPermissionServiceInternalModule_ProvidesPermissionRequestParserFactory implements Factory<PermissionRequestParser> {
  private final MShopPermissionServiceInternalModule module;

  public MShopPermissionServiceInternalModule_ProvidesPermissionRequestParserFactory(MShopPermissionServiceInternalModule module) {
    this.module = module;
  }

  @Override
  public PermissionRequestParser get() {
    // Each get runs the module method again because no parser is cached here; a null result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.providesPermissionRequestParser(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut that only wraps the module in a new factory.
   */
  public static Factory<PermissionRequestParser> create(MShopPermissionServiceInternalModule module) {
    return new MShopPermissionServiceInternalModule_ProvidesPermissionRequestParserFactory(module);
  }
}
