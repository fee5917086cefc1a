/*
 * Builds the search directive executor from nine dependencies, each held as a Provider. The
 * constructor and create() only store the providers; nothing is resolved until get() runs. get()
 * then reads every provider once and passes the values, in parameter order, to
 * AppViewModule.providesSearchDirectiveExecutor, which adds the main-looper Handler itself.
 */
package com.amazon.mShop.alexa.appview;

import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.mShop.alexa.appview.executors.AppViewControllerDirectiveHelper;
import com.amazon.mShop.alexa.appview.executors.SearchDirectiveExecutor;
import com.amazon.mShop.alexa.metrics.MShopInteractionMetricsRecorder;
import com.amazon.mShop.alexa.navigation.NavigationContext;
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider;
import com.amazon.mShop.alexa.search.SearchContextWrapper;
import com.amazon.mShop.alexa.search.SearchIntentFactory;
import com.amazon.mShop.alexa.simplesearch.SimpleSearchMetricEmitter;
import com.amazon.mShop.alexa.simplesearch.SimpleSearchStateHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppViewModule_ProvidesSearchDirectiveExecutorFactory implements Factory<SearchDirectiveExecutor> {
  private final Provider<AppViewControllerDirectiveHelper> appViewControllerDirectiveHelperProvider;
  private final Provider<NavigationContext> navigationContextProvider;
  private final Provider<SearchContextWrapper> searchContextWrapperProvider;
  private final Provider<SearchIntentFactory> searchIntentFactoryProvider;
  private final Provider<UIProviderRegistryService> uiProviderRegistryServiceProvider;
  private final Provider<SimpleSearchStateHandler> simpleSearchStateHandlerProvider;

  private final Provider<SimpleSearchMetricEmitter> simpleSearchMetricEmitterProvider;

  private final Provider<MShopInteractionMetricsRecorder> mShopInteractionMetricsRecorderProvider;

  /**
   * Holds the Provider for AlexaResponseNexusReportingUIProvider. It is the last argument in both
   * the constructor and the module method.
   */
  private final Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider;

  /**
   * The providers are stored as given, without null checks. A null provider fails only later, when
   * get() dereferences it.
   */
  public AppViewModule_ProvidesSearchDirectiveExecutorFactory(Provider<AppViewControllerDirectiveHelper> appViewControllerDirectiveHelperProvider,
      Provider<NavigationContext> navigationContextProvider,
      Provider<SearchContextWrapper> searchContextWrapperProvider,
      Provider<SearchIntentFactory> searchIntentFactoryProvider,
      Provider<UIProviderRegistryService> uiProviderRegistryServiceProvider,
      Provider<SimpleSearchStateHandler> simpleSearchStateHandlerProvider,
      Provider<SimpleSearchMetricEmitter> simpleSearchMetricEmitterProvider,
      Provider<MShopInteractionMetricsRecorder> mShopInteractionMetricsRecorderProvider,
      Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider) {
    this.appViewControllerDirectiveHelperProvider = appViewControllerDirectiveHelperProvider;
    this.navigationContextProvider = navigationContextProvider;
    this.searchContextWrapperProvider = searchContextWrapperProvider;
    this.searchIntentFactoryProvider = searchIntentFactoryProvider;
    this.uiProviderRegistryServiceProvider = uiProviderRegistryServiceProvider;
    this.simpleSearchStateHandlerProvider = simpleSearchStateHandlerProvider;
    this.simpleSearchMetricEmitterProvider = simpleSearchMetricEmitterProvider;
    this.mShopInteractionMetricsRecorderProvider = mShopInteractionMetricsRecorderProvider;
    this.alexaResponseReportingUIProvider = alexaResponseReportingUIProvider;
  }

  @Override
  public SearchDirectiveExecutor get() {
    // The nine arguments follow the parameter order of providesSearchDirectiveExecutor. Every
    // parameter type is distinct, so a misordered argument fails to compile instead of wiring the
    // wrong dependency. Each call re-reads all providers, and a null result from the module method
    // becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        AppViewModule.providesSearchDirectiveExecutor(appViewControllerDirectiveHelperProvider.get(), navigationContextProvider.get(), searchContextWrapperProvider.get(), searchIntentFactoryProvider.get(), uiProviderRegistryServiceProvider.get(), simpleSearchStateHandlerProvider.get(), simpleSearchMetricEmitterProvider.get(), mShopInteractionMetricsRecorderProvider.get(), alexaResponseReportingUIProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Has the same parameter order as the constructor it forwards to, and is the static way to
   * obtain this factory.
   */
  public static Factory<SearchDirectiveExecutor> create(
      Provider<AppViewControllerDirectiveHelper> appViewControllerDirectiveHelperProvider,
      Provider<NavigationContext> navigationContextProvider,
      Provider<SearchContextWrapper> searchContextWrapperProvider,
      Provider<SearchIntentFactory> searchIntentFactoryProvider,
      Provider<UIProviderRegistryService> uiProviderRegistryServiceProvider,
      Provider<SimpleSearchStateHandler> simpleSearchStateHandlerProvider,
      Provider<SimpleSearchMetricEmitter> simpleSearchMetricEmitterProvider,
      Provider<MShopInteractionMetricsRecorder> mShopInteractionMetricsRecorderProvider,
      Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider) {
    return new AppViewModule_ProvidesSearchDirectiveExecutorFactory(appViewControllerDirectiveHelperProvider, navigationContextProvider, searchContextWrapperProvider, searchIntentFactoryProvider, uiProviderRegistryServiceProvider, simpleSearchStateHandlerProvider, simpleSearchMetricEmitterProvider, mShopInteractionMetricsRecorderProvider, alexaResponseReportingUIProvider);
  }
}
