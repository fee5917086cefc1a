/*
 * Builds a SimpleSearchExecutor by fetching each of its nine dependencies from a provider and
 * passing them to the module's provider method. The module and providers are fixed when the
 * factory is constructed. Each call to get fetches the values again and calls the module method
 * again, and this class itself caches nothing. A null from the module method becomes a
 * NullPointerException instead of being returned.
 */
package com.amazon.mShop.alexa.simplesearch;

import com.amazon.alexa.sdk.AlexaLauncherService;
import com.amazon.mShop.alexa.appview.executors.SearchDirectiveExecutor;
import com.amazon.mShop.alexa.metrics.MShopInteractionMetricsRecorder;
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider;
import com.amazon.mShop.alexa.simplesearch.config.SimpleSearchConfigProvider;
import com.amazon.mShop.alexa.ui.AlexaUILoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Fulfils the injection factory contract for SimpleSearchExecutor, so callers obtain executors
 * only through get.
 */
public final class AlexaSimpleSearchModule_ProvidesSimpleSearchExecutorFactory implements Factory<SimpleSearchExecutor>
{
  /**
   * The module instance whose providesSimpleSearchExecutor does the actual construction. Because
   * the call goes through this instance, a subclass of the module that overrides the method is
   * honoured.
   */
  private final AlexaSimpleSearchModule module;

  /**
   * Each provider field is read only inside get, once per call, in the order that the module
   * method declares its parameters.
   */
  private final Provider<AlexaUILoader> alexaUILoaderProvider;

  private final Provider<AlexaLauncherService> alexaLauncherServiceProvider;

  private final Provider<SearchDirectiveExecutor> searchDirectiveExecutorProvider;

  private final Provider<SimpleSearchStateHandler> simpleSearchStateHandlerProvider;

  private final Provider<SimpleSearchMetricEmitter> simpleSearchMetricEmitterProvider;

  private final Provider<MShopInteractionMetricsRecorder> mShopInteractionMetricsRecorderProvider;

  private final Provider<SimpleSearchNavigation> simpleSearchNavigationProvider;

  private final Provider<SimpleSearchConfigProvider> simpleSearchConfigProvider;

  private final Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider;

  /**
   * Stores the module and providers without calling any of them, so creating the factory builds no
   * dependencies. Nothing is null-checked here, so a null provider surfaces only when get runs.
   */
  public AlexaSimpleSearchModule_ProvidesSimpleSearchExecutorFactory(AlexaSimpleSearchModule module, Provider<AlexaUILoader> alexaUILoaderProvider, Provider<AlexaLauncherService> alexaLauncherServiceProvider, Provider<SearchDirectiveExecutor> searchDirectiveExecutorProvider, Provider<SimpleSearchStateHandler> simpleSearchStateHandlerProvider, Provider<SimpleSearchMetricEmitter> simpleSearchMetricEmitterProvider, Provider<MShopInteractionMetricsRecorder> mShopInteractionMetricsRecorderProvider, Provider<SimpleSearchNavigation> simpleSearchNavigationProvider, Provider<SimpleSearchConfigProvider> simpleSearchConfigProvider, Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider) {
    this.module = module;
    this.alexaUILoaderProvider = alexaUILoaderProvider;
    this.alexaLauncherServiceProvider = alexaLauncherServiceProvider;
    this.searchDirectiveExecutorProvider = searchDirectiveExecutorProvider;
    this.simpleSearchStateHandlerProvider = simpleSearchStateHandlerProvider;
    this.simpleSearchMetricEmitterProvider = simpleSearchMetricEmitterProvider;
    this.mShopInteractionMetricsRecorderProvider = mShopInteractionMetricsRecorderProvider;
    this.simpleSearchNavigationProvider = simpleSearchNavigationProvider;
    this.simpleSearchConfigProvider = simpleSearchConfigProvider;
    this.alexaResponseReportingUIProvider = alexaResponseReportingUIProvider;
  }

  @Override
  public SimpleSearchExecutor get()
  {  
    // The nine provider calls run left to right, and the module method runs only after all of
    // them. If any provider throws, no executor is built. If providesSimpleSearchExecutor returned
    // null, checkNotNull would throw a NullPointerException carrying the message below instead of
    // handing null to the caller.
    return Preconditions.checkNotNull(module.providesSimpleSearchExecutor(alexaUILoaderProvider.get(), alexaLauncherServiceProvider.get(), searchDirectiveExecutorProvider.get(), simpleSearchStateHandlerProvider.get(), simpleSearchMetricEmitterProvider.get(), mShopInteractionMetricsRecorderProvider.get(), simpleSearchNavigationProvider.get(), simpleSearchConfigProvider.get(), alexaResponseReportingUIProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * A static entry point equivalent to the constructor. It returns the interface type so that
   * callers don't depend on this concrete class.
   */
  public static Factory<SimpleSearchExecutor> create(AlexaSimpleSearchModule module, Provider<AlexaUILoader> alexaUILoaderProvider, Provider<AlexaLauncherService> alexaLauncherServiceProvider, Provider<SearchDirectiveExecutor> searchDirectiveExecutorProvider, Provider<SimpleSearchStateHandler> simpleSearchStateHandlerProvider, Provider<SimpleSearchMetricEmitter> simpleSearchMetricEmitterProvider, Provider<MShopInteractionMetricsRecorder> mShopInteractionMetricsRecorderProvider, Provider<SimpleSearchNavigation> simpleSearchNavigationProvider, Provider<SimpleSearchConfigProvider> simpleSearchConfigProvider, Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider) {  
    return new AlexaSimpleSearchModule_ProvidesSimpleSearchExecutorFactory(module, alexaUILoaderProvider, alexaLauncherServiceProvider, searchDirectiveExecutorProvider, simpleSearchStateHandlerProvider, simpleSearchMetricEmitterProvider, mShopInteractionMetricsRecorderProvider, simpleSearchNavigationProvider, simpleSearchConfigProvider, alexaResponseReportingUIProvider);
  }
}
