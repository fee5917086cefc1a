/*
 * Supplies a CachedWebviewUrlResolver to a Dagger object graph. Each get() takes an
 * MShopMetricsRecorder from the stored provider, passes it to
 * AlexaModule.providesCachedUrlResolver and refuses a null result.
 */
package com.amazon.mShop.alexa;

import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.voicefiltering.CachedWebviewUrlResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlexaModule_ProvidesCachedUrlResolverFactory implements Factory<CachedWebviewUrlResolver> {
  private final AlexaModule module;

  private final Provider<MShopMetricsRecorder> metricsRecorderProvider;

  public AlexaModule_ProvidesCachedUrlResolverFactory(AlexaModule module,
      Provider<MShopMetricsRecorder> metricsRecorderProvider) {
    this.module = module;
    this.metricsRecorderProvider = metricsRecorderProvider;
  }

  @Override
  public CachedWebviewUrlResolver get() {
    return Preconditions.checkNotNull(
        module.providesCachedUrlResolver(metricsRecorderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CachedWebviewUrlResolver> create(AlexaModule module,
      Provider<MShopMetricsRecorder> metricsRecorderProvider) {
    return new AlexaModule_ProvidesCachedUrlResolverFactory(module, metricsRecorderProvider);
  }
}
