/*
 * Supplies a NexusMetricEventParser from SsnapModule.provideNexusMetricEventParser. Unlike the
 * MetricEventParser factory, it needs no MetricsFactory or any other input besides the module.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.metrics.NexusMetricEventParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SsnapModule_ProvideNexusMetricEventParserFactory
        implements Factory<NexusMetricEventParser> {
  private final SsnapModule module;

  public SsnapModule_ProvideNexusMetricEventParserFactory(SsnapModule module) {
    this.module = module;
  }

  @Override
  public NexusMetricEventParser get() {
    // Calls the module on each get(). A null return throws NullPointerException with the message
    // below.
    return Preconditions.checkNotNull(
        module.provideNexusMetricEventParser(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NexusMetricEventParser> create(SsnapModule module) {
    return new SsnapModule_ProvideNexusMetricEventParserFactory(module);
  }
}
