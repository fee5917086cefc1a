/*
 * Supplies the LatencyAdaptiveManager binding by calling the module on each get, which builds a
 * new manager every time; keeping one instance is left to whatever holds this factory. A null from
 * the module throws NullPointerException.
 */
package com.amazon.retailsearch.di;

import com.amazon.retailsearch.adaptive.latency.LatencyAdaptiveManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RetailSearchInternalModule_ProvideLatencyAdaptiveManagerFactory implements Factory<LatencyAdaptiveManager> {
  private final RetailSearchInternalModule module;

  public RetailSearchInternalModule_ProvideLatencyAdaptiveManagerFactory(RetailSearchInternalModule module) {
    this.module = module;
  }

  @Override
  public LatencyAdaptiveManager get() {
    return Preconditions.checkNotNull(module.provideLatencyAdaptiveManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LatencyAdaptiveManager> create(RetailSearchInternalModule module) {
    return new RetailSearchInternalModule_ProvideLatencyAdaptiveManagerFactory(module);
  }
}
