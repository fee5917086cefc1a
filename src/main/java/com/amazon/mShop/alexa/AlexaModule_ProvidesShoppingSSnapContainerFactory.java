/*
 * Supplies a ShoppingSSnapContainer by passing a metrics recorder, the AlexaStateManager and the
 * AlexaSettingsService to AlexaModule.providesShoppingSSnapContainer. The providers are stored at
 * construction and resolved only inside get().
 */
package com.amazon.mShop.alexa;

import com.amazon.alexa.sdk.settings.AlexaSettingsService;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.ui.provider.ShoppingSSnapContainer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlexaModule_ProvidesShoppingSSnapContainerFactory implements Factory<ShoppingSSnapContainer> {
  private final AlexaModule module;

  private final Provider<MShopMetricsRecorder> metricsRecorderProvider;

  /**
   * AlexaStateManager lives in this same package, so it needs no import.
   */
  private final Provider<AlexaStateManager> alexaStateManagerProvider;

  private final Provider<AlexaSettingsService> alexaSettingsServiceProvider;

  public AlexaModule_ProvidesShoppingSSnapContainerFactory(AlexaModule module,
      Provider<MShopMetricsRecorder> metricsRecorderProvider,
      Provider<AlexaStateManager> alexaStateManagerProvider,
      Provider<AlexaSettingsService> alexaSettingsServiceProvider) {
    this.module = module;
    this.metricsRecorderProvider = metricsRecorderProvider;
    this.alexaStateManagerProvider = alexaStateManagerProvider;
    this.alexaSettingsServiceProvider = alexaSettingsServiceProvider;
  }

  @Override
  public ShoppingSSnapContainer get() {
    // Each call resolves all three providers in order and builds the container again through the
    // module; a null container raises a NullPointerException.
    return Preconditions.checkNotNull(module.providesShoppingSSnapContainer(metricsRecorderProvider.get(), alexaStateManagerProvider.get(), alexaSettingsServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new factory wired exactly as the constructor wires it.
   */
  public static Factory<ShoppingSSnapContainer> create(AlexaModule module,
      Provider<MShopMetricsRecorder> metricsRecorderProvider,
      Provider<AlexaStateManager> alexaStateManagerProvider,
      Provider<AlexaSettingsService> alexaSettingsServiceProvider) {
    return new AlexaModule_ProvidesShoppingSSnapContainerFactory(module, metricsRecorderProvider, alexaStateManagerProvider, alexaSettingsServiceProvider);
  }
}
