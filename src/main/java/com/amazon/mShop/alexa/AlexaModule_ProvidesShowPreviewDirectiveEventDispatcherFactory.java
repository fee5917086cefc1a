/*
 * Supplies a ShowPreviewDirectiveEventDispatcher built by
 * AlexaModule.providesShowPreviewDirectiveEventDispatcher from an SSNAP helper and a metrics
 * recorder. Both providers are kept from construction and resolved again on each get().
 */
package com.amazon.mShop.alexa;

import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.ssnap.SsnapHelper;
import com.amazon.mShop.alexa.ssnap.dispatchers.directive.ShowPreviewDirectiveEventDispatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlexaModule_ProvidesShowPreviewDirectiveEventDispatcherFactory implements Factory<ShowPreviewDirectiveEventDispatcher> {
  private final AlexaModule module;

  private final Provider<SsnapHelper> ssnapHelperProvider;

  private final Provider<MShopMetricsRecorder> metricsRecorderProvider;

  public AlexaModule_ProvidesShowPreviewDirectiveEventDispatcherFactory(AlexaModule module,
      Provider<SsnapHelper> ssnapHelperProvider,
      Provider<MShopMetricsRecorder> metricsRecorderProvider) {
    this.module = module;
    this.ssnapHelperProvider = ssnapHelperProvider;
    this.metricsRecorderProvider = metricsRecorderProvider;
  }

  @Override
  public ShowPreviewDirectiveEventDispatcher get() {
    // The SsnapHelper is fetched before the metrics recorder, and a null dispatcher causes a
    // NullPointerException with the shown message.
    return Preconditions.checkNotNull(module.providesShowPreviewDirectiveEventDispatcher(ssnapHelperProvider.get(), metricsRecorderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Builds a new factory from the same arguments as the constructor.
   */
  public static Factory<ShowPreviewDirectiveEventDispatcher> create(AlexaModule module,
      Provider<SsnapHelper> ssnapHelperProvider,
      Provider<MShopMetricsRecorder> metricsRecorderProvider) {
    return new AlexaModule_ProvidesShowPreviewDirectiveEventDispatcherFactory(module, ssnapHelperProvider, metricsRecorderProvider);
  }
}
