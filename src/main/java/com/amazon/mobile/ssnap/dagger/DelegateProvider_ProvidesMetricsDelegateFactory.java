/*
 * Factory for the metrics delegate. It holds the module plus providers for the metrics factory,
 * debuggability and platform. Each get() resolves all three in that order and passes them to the
 * module's provider method.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.mobile.ssnap.clientstore.delegate.MetricsDelegate;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.util.SsnapPlatform;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DelegateProvider_ProvidesMetricsDelegateFactory implements Factory<MetricsDelegate> {
  private final DelegateProvider module;

  private final Provider<MetricsFactory> metricsFactoryProvider;

  private final Provider<Debuggability> debuggabilityProvider;

  private final Provider<SsnapPlatform> ssnapPlatformProvider;

  public DelegateProvider_ProvidesMetricsDelegateFactory(DelegateProvider module,
      Provider<MetricsFactory> metricsFactoryProvider,
      Provider<Debuggability> debuggabilityProvider,
      Provider<SsnapPlatform> ssnapPlatformProvider) {
    this.module = module;
    this.metricsFactoryProvider = metricsFactoryProvider;
    this.debuggabilityProvider = debuggabilityProvider;
    this.ssnapPlatformProvider = ssnapPlatformProvider;
  }

  @Override
  public MetricsDelegate get() {
    // Providers are resolved only here, not in the constructor, so no dependency is built until a
    // delegate is requested; a null module result becomes a NullPointerException with the given
    // message.
    return Preconditions.checkNotNull(
        module.providesMetricsDelegate(metricsFactoryProvider.get(), debuggabilityProvider.get(), ssnapPlatformProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that only wraps the constructor.
   */
  public static Factory<MetricsDelegate> create(DelegateProvider module,
      Provider<MetricsFactory> metricsFactoryProvider,
      Provider<Debuggability> debuggabilityProvider,
      Provider<SsnapPlatform> ssnapPlatformProvider) {
    return new DelegateProvider_ProvidesMetricsDelegateFactory(module, metricsFactoryProvider, debuggabilityProvider, ssnapPlatformProvider);
  }
}
