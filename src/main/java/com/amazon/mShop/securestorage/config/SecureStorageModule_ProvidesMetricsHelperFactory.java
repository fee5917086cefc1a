/*
 * Provider adapter for providesMetricsHelper; most other factories in the graph take its cached
 * provider.
 */
package com.amazon.mShop.securestorage.config;

import com.amazon.mShop.securestorage.metric.MetricsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SecureStorageModule_ProvidesMetricsHelperFactory
    implements Factory<MetricsHelper> {
  private final SecureStorageModule module;

  public SecureStorageModule_ProvidesMetricsHelperFactory(SecureStorageModule module) {
    this.module = module;
  }

  @Override
  public MetricsHelper get() {
    // A null helper fails here with this message, so dependents never receive null metrics.
    return Preconditions.checkNotNull(
        module.providesMetricsHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MetricsHelper> create(SecureStorageModule module) {
    return new SecureStorageModule_ProvidesMetricsHelperFactory(module);
  }
}
