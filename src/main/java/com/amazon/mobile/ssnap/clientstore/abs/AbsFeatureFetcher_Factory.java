/*
 * Dagger factory that builds a new AbsFeatureFetcher on each get(). The metrics helper and AbsPing
 * are taken from their providers when the fetcher is constructed. The client provider is wrapped
 * in DoubleCheck.lazy, so the client is created only on the fetcher's first use and then reused by
 * that fetcher.
 */
package com.amazon.mobile.ssnap.clientstore.abs;

import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AbsFeatureFetcher_Factory implements Factory<AbsFeatureFetcher> {
  private final Provider<AbsClient> absClientProvider;

  private final Provider<SsnapMetricsHelper> metricsHelperProvider;

  private final Provider<AbsPing> absPingProvider;

  public AbsFeatureFetcher_Factory(
      Provider<AbsClient> absClientProvider,
      Provider<SsnapMetricsHelper> metricsHelperProvider,
      Provider<AbsPing> absPingProvider) {
    this.absClientProvider = absClientProvider;
    this.metricsHelperProvider = metricsHelperProvider;
    this.absPingProvider = absPingProvider;
  }

  @Override
  public AbsFeatureFetcher get() {
    return new AbsFeatureFetcher(
        DoubleCheck.lazy(absClientProvider), metricsHelperProvider.get(), absPingProvider.get());
  }

  public static Factory<AbsFeatureFetcher> create(
      Provider<AbsClient> absClientProvider,
      Provider<SsnapMetricsHelper> metricsHelperProvider,
      Provider<AbsPing> absPingProvider) {
    // Equivalent to the constructor; no provider is called until get().
    return new AbsFeatureFetcher_Factory(absClientProvider, metricsHelperProvider, absPingProvider);
  }
}
