/*
 * Dagger Factory that supplies the Context binding by calling the module's providesContext on
 * every get.
 */
package com.amazon.mShop.permission.v2.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MShopPermissionServiceInternalModule_ProvidesContextFactory implements Factory<Context> {
  private final MShopPermissionServiceInternalModule module;

  public MShopPermissionServiceInternalModule_ProvidesContextFactory(MShopPermissionServiceInternalModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // A null from the module fails here with a NullPointerException carrying this message, instead
    // of passing null on to injected classes.
    return Preconditions.checkNotNull(module.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(MShopPermissionServiceInternalModule module) {
    return new MShopPermissionServiceInternalModule_ProvidesContextFactory(module);
  }
}
