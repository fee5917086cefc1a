/*
 * Builds SsnapMetricsHelper instances for Dagger from two providers, one for the metrics delegate
 * and one for the marketplace delegate. The providers are stored when the factory is constructed.
 * Both are queried again on every get call, so whether helpers share delegates depends on how
 * those providers scope their values.
 */
package com.amazon.mobile.ssnap.metrics;

import com.amazon.mobile.ssnap.clientstore.delegate.MarketplaceDelegate;
import com.amazon.mobile.ssnap.clientstore.delegate.MetricsDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SsnapMetricsHelper_Factory implements Factory<SsnapMetricsHelper> {
  private final Provider<MetricsDelegate> metricsDelegateProvider;

  private final Provider<MarketplaceDelegate> marketplaceDelegateProvider;

  public SsnapMetricsHelper_Factory(Provider<MetricsDelegate> metricsDelegateProvider, Provider<MarketplaceDelegate> marketplaceDelegateProvider) {
    this.metricsDelegateProvider = metricsDelegateProvider;
    this.marketplaceDelegateProvider = marketplaceDelegateProvider;
  }

  @Override
  public SsnapMetricsHelper get() {
    // The metrics delegate goes first and the marketplace delegate second, matching the order of
    // the helper's constructor parameters.
    return new SsnapMetricsHelper(metricsDelegateProvider.get(), marketplaceDelegateProvider.get());
  }

  public static Factory<SsnapMetricsHelper> create(Provider<MetricsDelegate> metricsDelegateProvider, Provider<MarketplaceDelegate> marketplaceDelegateProvider) {
    return new SsnapMetricsHelper_Factory(metricsDelegateProvider, marketplaceDelegateProvider);
  }
}
