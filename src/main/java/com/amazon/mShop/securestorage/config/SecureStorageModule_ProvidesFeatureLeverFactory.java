/*
 * Provider adapter for providesFeatureLever, which takes no dependencies.
 */
package com.amazon.mShop.securestorage.config;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SecureStorageModule_ProvidesFeatureLeverFactory
    implements Factory<FeatureLever> {
  private final SecureStorageModule module;

  public SecureStorageModule_ProvidesFeatureLeverFactory(SecureStorageModule module) {
    this.module = module;
  }

  @Override
  public FeatureLever get() {
    // Returns the module's object unchanged after rejecting null; caching is done by the
    // component.
    return Preconditions.checkNotNull(
        module.providesFeatureLever(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FeatureLever> create(SecureStorageModule module) {
    return new SecureStorageModule_ProvidesFeatureLeverFactory(module);
  }
}
