package com.amazon.mShop.alexa;

import com.amazon.alexa.mobile.android.AlexaShoppingContextHandler;
import com.amazon.alexa.sdk.metrics.MetricsRecorderRegistry;
import com.amazon.alexa.sdk.settings.AlexaSettingsService;
import com.amazon.mShop.alexa.sdk.common.context.ContextProviderRegistryService;
import com.amazon.mShop.alexa.ui.provider.ShoppingSSnapContainer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlexaModule_ProvidesAlexaShoppingContextHandlerFactory implements Factory<AlexaShoppingContextHandler> {
  private final AlexaModule module;

  private final Provider<ContextProviderRegistryService> contextProviderRegistryServiceProvider;

  private final Provider<AlexaSettingsService> alexaSettingsServiceProvider;

  private final Provider<ShoppingSSnapContainer> shoppingSSnapContainerProvider;

  private final Provider<MetricsRecorderRegistry> metricsRecorderRegistryProvider;

  /**
   * Keeps the four providers unresolved and without null checks; a null one fails only when get()
   * dereferences it.
   */
  public AlexaModule_ProvidesAlexaShoppingContextHandlerFactory(AlexaModule module,
      Provider<ContextProviderRegistryService> contextProviderRegistryServiceProvider,
      Provider<AlexaSettingsService> alexaSettingsServiceProvider,
      Provider<ShoppingSSnapContainer> shoppingSSnapContainerProvider,
      Provider<MetricsRecorderRegistry> metricsRecorderRegistryProvider) {
    this.module = module;
    this.contextProviderRegistryServiceProvider = contextProviderRegistryServiceProvider;
    this.alexaSettingsServiceProvider = alexaSettingsServiceProvider;
    this.shoppingSSnapContainerProvider = shoppingSSnapContainerProvider;
    this.metricsRecorderRegistryProvider = metricsRecorderRegistryProvider;
  }

  @Override
  public AlexaShoppingContextHandler get() {
    // Providers are called in the listed order, from the registry service to the metrics registry;
    // a throw from any of them stops the later ones and the module call. A null handler makes
    // checkNotNull throw a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providesAlexaShoppingContextHandler(
            contextProviderRegistryServiceProvider.get(),
            alexaSettingsServiceProvider.get(),
            shoppingSSnapContainerProvider.get(),
            metricsRecorderRegistryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AlexaShoppingContextHandler> create(AlexaModule module,
      Provider<ContextProviderRegistryService> contextProviderRegistryServiceProvider,
      Provider<AlexaSettingsService> alexaSettingsServiceProvider,
      Provider<ShoppingSSnapContainer> shoppingSSnapContainerProvider,
      Provider<MetricsRecorderRegistry> metricsRecorderRegistryProvider) {
    // Same as the constructor, with the arguments in the same order; it lets callers create the
    // factory typed as the Factory interface.
    return new AlexaModule_ProvidesAlexaShoppingContextHandlerFactory(module, contextProviderRegistryServiceProvider, alexaSettingsServiceProvider, shoppingSSnapContainerProvider, metricsRecorderRegistryProvider);
  }
}
