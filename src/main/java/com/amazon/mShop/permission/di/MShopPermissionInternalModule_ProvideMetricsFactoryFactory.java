/*
 * Adapts MShopPermissionInternalModule.provideMetricsFactory to a Factory, so the component can
 * hand a MetricsFactory provider to EventLogger and the older plugin.
 */
package com.amazon.mShop.permission.di;

import com.amazon.client.metrics.thirdparty.MetricsFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MShopPermissionInternalModule_ProvideMetricsFactoryFactory implements Factory<MetricsFactory> {
  private final MShopPermissionInternalModule module;

  public MShopPermissionInternalModule_ProvideMetricsFactoryFactory(MShopPermissionInternalModule module) {
    this.module = module;
  }

  /**
   * Calls the module on every get with no caching. A null result throws NullPointerException with
   * this message instead of reaching the injected object.
   */
  public MetricsFactory get() {
    return Preconditions.checkNotNull(
        module.provideMetricsFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point the component uses to wrap its module once during initialize.
   */
  public static Factory<MetricsFactory> create(MShopPermissionInternalModule module) {
    return new MShopPermissionInternalModule_ProvideMetricsFactoryFactory(module);
  }
}
