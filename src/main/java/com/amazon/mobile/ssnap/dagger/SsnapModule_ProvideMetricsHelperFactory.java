/*
 * Supplies a DcmMetricsHelper from SsnapModule.provideMetricsHelper, a module method whose name
 * lacks the type's prefix, with a null check and no inputs.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.metrics.DcmMetricsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SsnapModule_ProvideMetricsHelperFactory implements Factory<DcmMetricsHelper> {
  private final SsnapModule module;

  public SsnapModule_ProvideMetricsHelperFactory(SsnapModule module) {
    this.module = module;
  }

  @Override
  public DcmMetricsHelper get() {
    // The result type is the concrete DcmMetricsHelper, and no copy is kept between calls.
    return Preconditions.checkNotNull(
        module.provideMetricsHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DcmMetricsHelper> create(SsnapModule module) {
    return new SsnapModule_ProvideMetricsHelperFactory(module);
  }
}
