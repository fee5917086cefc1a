/*
 * Dagger factory that returns the app Context from the module.
 */
package com.amazon.mShop.runtimeconfig.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RuntimeConfigModule_ProvidesContextFactory implements Factory<Context> {
  private final RuntimeConfigModule module;

  public RuntimeConfigModule_ProvidesContextFactory(RuntimeConfigModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // A null from the module fails here with a NullPointerException carrying this message, instead
    // of later inside a constructor that uses the context.
    return Preconditions.checkNotNull(module.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(RuntimeConfigModule module) {
    return new RuntimeConfigModule_ProvidesContextFactory(module);
  }
}
