/*
 * Creates PrefetchManagerImpl instances for Dagger. On each get() call it asks its two providers
 * for a Debuggability and a SsnapMetricsHelper and passes them to the injected constructor. The
 * factory holds only the providers and never caches a manager.
 */
package com.amazon.mobile.ssnap.prefetch;

import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrefetchManagerImpl_Factory implements Factory<PrefetchManagerImpl> {
  private final Provider<Debuggability> debuggabilityProvider;

  private final Provider<SsnapMetricsHelper> metricsHelperProvider;

  public PrefetchManagerImpl_Factory(
      Provider<Debuggability> debuggabilityProvider,
      Provider<SsnapMetricsHelper> metricsHelperProvider) {  
    this.debuggabilityProvider = debuggabilityProvider;
    this.metricsHelperProvider = metricsHelperProvider;
  }

  @Override
  public PrefetchManagerImpl get() {  
    // Every call builds a new manager. Whether a single instance is shared depends on the binding
    // that wraps this factory, not on the factory itself.
    return new PrefetchManagerImpl(
        debuggabilityProvider.get(), 
        metricsHelperProvider.get());
  }

  public static Factory<PrefetchManagerImpl> create(
      Provider<Debuggability> debuggabilityProvider,
      Provider<SsnapMetricsHelper> metricsHelperProvider) {  
    return new PrefetchManagerImpl_Factory(debuggabilityProvider, metricsHelperProvider);
  }
}
