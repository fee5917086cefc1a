/*
 * Supplies a ShowPreviewActionHandler through AlexaModule.providesShowPreviewActionHandler, which
 * combines seven dependencies. They are the UI provider registry, the show-preview directive
 * dispatcher, configuration, metrics, the simple search executor and its metric emitter, and a
 * Nexus response reporting UI provider. The constructor or create stores the providers without
 * resolving them. get() then resolves all seven and calls the module method, with no caching, so
 * each call yields whatever the module returns for that call.
 */
package com.amazon.mShop.alexa;

import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.mShop.alexa.config.ConfigService;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider;
import com.amazon.mShop.alexa.showpreview.ShowPreviewActionHandler;
import com.amazon.mShop.alexa.simplesearch.SimpleSearchExecutor;
import com.amazon.mShop.alexa.simplesearch.SimpleSearchMetricEmitter;
import com.amazon.mShop.alexa.ssnap.dispatchers.directive.ShowPreviewDirectiveEventDispatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlexaModule_ProvidesShowPreviewActionHandlerFactory implements Factory<ShowPreviewActionHandler> {
  private final AlexaModule module;

  private final Provider<UIProviderRegistryService> uiProviderRegistryServiceProvider;

  private final Provider<ShowPreviewDirectiveEventDispatcher> showPreviewDirectiveEventDispatcherProvider;

  private final Provider<ConfigService> configServiceProvider;

  private final Provider<MShopMetricsRecorder> metricsRecorderProvider;

  /**
   * The simple search executor and metric emitter providers feed the fifth and sixth arguments, in
   * that order.
   */
  private final Provider<SimpleSearchExecutor> simpleSearchExecutorProvider;

  private final Provider<SimpleSearchMetricEmitter> simpleSearchMetricEmitterProvider;

  /**
   * The field name leaves out the word Nexus, but the provider yields an
   * AlexaResponseNexusReportingUIProvider, which is the last argument to the module method.
   */
  private final Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider;

  public AlexaModule_ProvidesShowPreviewActionHandlerFactory(AlexaModule module,
      Provider<UIProviderRegistryService> uiProviderRegistryServiceProvider,
      Provider<ShowPreviewDirectiveEventDispatcher> showPreviewDirectiveEventDispatcherProvider,
      Provider<ConfigService> configServiceProvider,
      Provider<MShopMetricsRecorder> metricsRecorderProvider,
      Provider<SimpleSearchExecutor> simpleSearchExecutorProvider,
      Provider<SimpleSearchMetricEmitter> simpleSearchMetricEmitterProvider,
      Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider) {
    this.module = module;
    this.uiProviderRegistryServiceProvider = uiProviderRegistryServiceProvider;
    this.showPreviewDirectiveEventDispatcherProvider = showPreviewDirectiveEventDispatcherProvider;
    this.configServiceProvider = configServiceProvider;
    this.metricsRecorderProvider = metricsRecorderProvider;
    this.simpleSearchExecutorProvider = simpleSearchExecutorProvider;
    this.simpleSearchMetricEmitterProvider = simpleSearchMetricEmitterProvider;
    this.alexaResponseReportingUIProvider = alexaResponseReportingUIProvider;
  }

  @Override
  public ShowPreviewActionHandler get() {
    // The seven providers are resolved left to right, and an exception from any of them stops the
    // rest and the module call. checkNotNull turns a null handler from the module into a
    // NullPointerException.
    return Preconditions.checkNotNull(module.providesShowPreviewActionHandler(uiProviderRegistryServiceProvider.get(), showPreviewDirectiveEventDispatcherProvider.get(), configServiceProvider.get(), metricsRecorderProvider.get(), simpleSearchExecutorProvider.get(), simpleSearchMetricEmitterProvider.get(), alexaResponseReportingUIProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor, returning a new factory on every call.
   */
  public static Factory<ShowPreviewActionHandler> create(AlexaModule module,
      Provider<UIProviderRegistryService> uiProviderRegistryServiceProvider,
      Provider<ShowPreviewDirectiveEventDispatcher> showPreviewDirectiveEventDispatcherProvider,
      Provider<ConfigService> configServiceProvider,
      Provider<MShopMetricsRecorder> metricsRecorderProvider,
      Provider<SimpleSearchExecutor> simpleSearchExecutorProvider,
      Provider<SimpleSearchMetricEmitter> simpleSearchMetricEmitterProvider,
      Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider) {
    return new AlexaModule_ProvidesShowPreviewActionHandlerFactory(module, uiProviderRegistryServiceProvider, showPreviewDirectiveEventDispatcherProvider, configServiceProvider, metricsRecorderProvider, simpleSearchExecutorProvider, simpleSearchMetricEmitterProvider, alexaResponseReportingUIProvider);
  }
}
