/*
 * Supplies the MetricsFactory from SsnapModule.provideMetricsFactory with no other inputs. The
 * MetricEventParser factory consumes this type.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.client.metrics.thirdparty.MetricsFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SsnapModule_ProvideMetricsFactoryFactory implements Factory<MetricsFactory> {
  private final SsnapModule module;

  public SsnapModule_ProvideMetricsFactoryFactory(SsnapModule module) {
    this.module = module;
  }

  @Override
  public MetricsFactory get() {
    // Each call goes to the module again, and a null result raises NullPointerException instead of
    // being passed on.
    return Preconditions.checkNotNull(
        module.provideMetricsFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MetricsFactory> create(SsnapModule module) {
    return new SsnapModule_ProvideMetricsFactoryFactory(module);
  }
}
