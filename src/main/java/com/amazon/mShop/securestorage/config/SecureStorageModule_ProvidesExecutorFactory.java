/*
 * Provider adapter for the module's executor method, with no dependencies of its own.
 */
package com.amazon.mShop.securestorage.config;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

public final class SecureStorageModule_ProvidesExecutorFactory implements Factory<Executor> {
  private final SecureStorageModule module;

  public SecureStorageModule_ProvidesExecutorFactory(SecureStorageModule module) {
    this.module = module;
  }

  @Override
  public Executor get() {
    // Without the component's caching, every call here would start another single thread executor.
    return Preconditions.checkNotNull(
        module.providesExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Executor> create(SecureStorageModule module) {
    return new SecureStorageModule_ProvidesExecutorFactory(module);
  }
}
