/*
 * Builds GoToPageDirectiveHandler instances through Dagger's Factory interface. It holds one
 * Provider for each handler constructor argument, plus a MembersInjector. Each get() call reads a
 * fresh value from every provider and passes them to the constructor in its parameter order. It
 * then runs the members injector on the new handler and returns it. Scoping is handled outside
 * this class, because get() itself always constructs a new handler.
 */
package com.amazon.mShop.alexa.appview.handlers;

import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.mShop.alexa.appview.executors.GoToPageDirectiveExecutor;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GoToPageDirectiveHandler_Factory implements Factory<GoToPageDirectiveHandler> {
  /**
   * Applied to each newly constructed handler so that any member injection happens after the
   * constructor has run.
   */
  private final MembersInjector<GoToPageDirectiveHandler> goToPageDirectiveHandlerMembersInjector;

  private final Provider<UIProviderRegistryService> uiProviderRegistryServiceProvider;

  private final Provider<MShopMetricsRecorder> mShopMetricsRecorderProvider;

  private final Provider<GoToPageDirectiveExecutor> goToPageDirectiveExecutorProvider;

  /**
   * Despite the field name, this holds a Provider, and its get() supplies the reporting provider
   * passed as the handler's fourth constructor argument.
   */
  private final Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider;

  public GoToPageDirectiveHandler_Factory(
      MembersInjector<GoToPageDirectiveHandler> goToPageDirectiveHandlerMembersInjector,
      Provider<UIProviderRegistryService> uiProviderRegistryServiceProvider,
      Provider<MShopMetricsRecorder> mShopMetricsRecorderProvider,
      Provider<GoToPageDirectiveExecutor> goToPageDirectiveExecutorProvider,
      Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider) {
    this.goToPageDirectiveHandlerMembersInjector = goToPageDirectiveHandlerMembersInjector;
    this.uiProviderRegistryServiceProvider = uiProviderRegistryServiceProvider;
    this.mShopMetricsRecorderProvider = mShopMetricsRecorderProvider;
    this.goToPageDirectiveExecutorProvider = goToPageDirectiveExecutorProvider;
    this.alexaResponseReportingUIProvider = alexaResponseReportingUIProvider;
  }

  @Override
  public GoToPageDirectiveHandler get() {
    // Providers are queried in the order uiProviderRegistryService, metrics recorder, executor,
    // reporting provider. The constructor's null checks then reject any null that a provider
    // returns.
    return MembersInjectors.injectMembers(goToPageDirectiveHandlerMembersInjector, new GoToPageDirectiveHandler(uiProviderRegistryServiceProvider.get(), mShopMetricsRecorderProvider.get(), goToPageDirectiveExecutorProvider.get(), alexaResponseReportingUIProvider.get()));
  }

  public static Factory<GoToPageDirectiveHandler> create(
      MembersInjector<GoToPageDirectiveHandler> goToPageDirectiveHandlerMembersInjector,
      Provider<UIProviderRegistryService> uiProviderRegistryServiceProvider,
      Provider<MShopMetricsRecorder> mShopMetricsRecorderProvider,
      Provider<GoToPageDirectiveExecutor> goToPageDirectiveExecutorProvider,
      Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider) {
    // Static entry point that takes the same arguments as the constructor and simply wraps them.
    return new GoToPageDirectiveHandler_Factory(goToPageDirectiveHandlerMembersInjector, uiProviderRegistryServiceProvider, mShopMetricsRecorderProvider, goToPageDirectiveExecutorProvider, alexaResponseReportingUIProvider);
  }
}
