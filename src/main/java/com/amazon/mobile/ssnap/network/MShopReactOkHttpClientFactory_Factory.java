/*
 * Builds an MShopReactOkHttpClientFactory from providers of debug settings, the prefetch manager
 * and the metrics helper. Each get() constructs a new factory, and this class keeps no instance,
 * so single-instance behavior must come from whatever wraps it. create is a static shorthand that
 * stores the providers without calling them.
 */
package com.amazon.mobile.ssnap.network;

import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.prefetch.PrefetchManagerImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MShopReactOkHttpClientFactory_Factory
    implements Factory<MShopReactOkHttpClientFactory> {
  private final Provider<Debuggability> debuggabilityProvider;

  private final Provider<PrefetchManagerImpl> prefetchManagerProvider;

  private final Provider<SsnapMetricsHelper> metricsHelperProvider;

  public MShopReactOkHttpClientFactory_Factory(
      Provider<Debuggability> debuggabilityProvider,
      Provider<PrefetchManagerImpl> prefetchManagerProvider,
      Provider<SsnapMetricsHelper> metricsHelperProvider) {
    this.debuggabilityProvider = debuggabilityProvider;
    this.prefetchManagerProvider = prefetchManagerProvider;
    this.metricsHelperProvider = metricsHelperProvider;
  }

  @Override
  public MShopReactOkHttpClientFactory get() {
    // The constructor reads isDebugBuild once, so the debug interceptors chosen by the returned
    // factory stay fixed for its lifetime.
    return new MShopReactOkHttpClientFactory(
        debuggabilityProvider.get(),
        prefetchManagerProvider.get(),
        metricsHelperProvider.get());
  }

  public static Factory<MShopReactOkHttpClientFactory> create(
      Provider<Debuggability> debuggabilityProvider,
      Provider<PrefetchManagerImpl> prefetchManagerProvider,
      Provider<SsnapMetricsHelper> metricsHelperProvider) {
    return new MShopReactOkHttpClientFactory_Factory(
        debuggabilityProvider, prefetchManagerProvider, metricsHelperProvider);
  }
}
