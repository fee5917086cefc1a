/*
 * Exposes the module's provideSsnapMetricsHelper method as a Dagger Factory. Each get() call
 * resolves a MetricsDelegate and a MarketplaceDelegate from their providers and hands both to the
 * module. Nothing is cached between calls, and a null helper is refused with a
 * NullPointerException.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.clientstore.delegate.MarketplaceDelegate;
import com.amazon.mobile.ssnap.clientstore.delegate.MetricsDelegate;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SsnapModule_ProvideSsnapMetricsHelperFactory implements Factory<SsnapMetricsHelper> {
  private final SsnapModule module;

  private final Provider<MetricsDelegate> metricsDelegateProvider;

  private final Provider<MarketplaceDelegate> marketplaceDelegateProvider;

  public SsnapModule_ProvideSsnapMetricsHelperFactory(SsnapModule module,
      Provider<MetricsDelegate> metricsDelegateProvider,
      Provider<MarketplaceDelegate> marketplaceDelegateProvider) {
    this.module = module;
    this.metricsDelegateProvider = metricsDelegateProvider;
    this.marketplaceDelegateProvider = marketplaceDelegateProvider;
  }

  @Override
  public SsnapMetricsHelper get() {
    // The metrics delegate is resolved before the marketplace delegate, following the argument
    // order. If either provider throws, the module method is not called.
    return Preconditions.checkNotNull(module.provideSsnapMetricsHelper(metricsDelegateProvider.get(), marketplaceDelegateProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only wraps the constructor; neither delegate provider is touched until get() runs.
   */
  public static Factory<SsnapMetricsHelper> create(SsnapModule module,
      Provider<MetricsDelegate> metricsDelegateProvider,
      Provider<MarketplaceDelegate> marketplaceDelegateProvider) {
    return new SsnapModule_ProvideSsnapMetricsHelperFactory(module, metricsDelegateProvider, marketplaceDelegateProvider);
  }
}
