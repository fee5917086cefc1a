/*
 * Dagger factory that supplies the Context binding by calling SecureStorageModule.providesContext
 * on every get(), with no caching.
 */
package com.amazon.mShop.securestorage.config;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SecureStorageModule_ProvidesContextFactory implements Factory<Context> {
  private final SecureStorageModule module;

  public SecureStorageModule_ProvidesContextFactory(SecureStorageModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // Throws with this message if the module returns null, since the binding is not declared
    // nullable.
    return Preconditions.checkNotNull(
        module.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(SecureStorageModule module) {
    return new SecureStorageModule_ProvidesContextFactory(module);
  }
}
