/*
 * Builds GoToVisitedPageDirectiveHandler instances through Dagger's Factory interface. It holds a
 * Provider for each of the five constructor arguments, plus a MembersInjector for the finished
 * object. get() reads one value from every provider and calls the constructor with them in
 * parameter order. It then applies the members injector and returns the result. Every get()
 * constructs a new handler, so any sharing of a single instance is decided outside this class.
 */
package com.amazon.mShop.alexa.appview.handlers;

import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.mShop.alexa.appview.executors.GoToVisitedPageDirectiveExecutor;
import com.amazon.mShop.alexa.metrics.MShopInteractionMetricsRecorder;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GoToVisitedPageDirectiveHandler_Factory implements Factory<GoToVisitedPageDirectiveHandler> {
  /**
   * Run on each handler after construction, so member injection sees a fully constructed object.
   */
  private final MembersInjector<GoToVisitedPageDirectiveHandler> goToVisitedPageDirectiveHandlerMembersInjector;

  private final Provider<UIProviderRegistryService> uiProviderRegistryServiceProvider;

  private final Provider<MShopMetricsRecorder> mShopMetricsRecorderProvider;

  /**
   * Supplies the interaction metrics recorder, the third constructor argument; it is the
   * dependency that the go-to-page factory does not have.
   */
  private final Provider<MShopInteractionMetricsRecorder> mShopInteractionMetricsRecorderProvider;

  private final Provider<GoToVisitedPageDirectiveExecutor> goToVisitedPageDirectiveExecutorProvider;

  /**
   * The field name lacks a Provider suffix, but it is a Provider whose value becomes the handler's
   * last constructor argument.
   */
  private final Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider;

  /**
   * Stores the injector and the providers without calling them. Values are only requested later,
   * inside get().
   */
  public GoToVisitedPageDirectiveHandler_Factory(
      MembersInjector<GoToVisitedPageDirectiveHandler> goToVisitedPageDirectiveHandlerMembersInjector,
      Provider<UIProviderRegistryService> uiProviderRegistryServiceProvider,
      Provider<MShopMetricsRecorder> mShopMetricsRecorderProvider,
      Provider<MShopInteractionMetricsRecorder> mShopInteractionMetricsRecorderProvider,
      Provider<GoToVisitedPageDirectiveExecutor> goToVisitedPageDirectiveExecutorProvider,
      Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider) {
    this.goToVisitedPageDirectiveHandlerMembersInjector = goToVisitedPageDirectiveHandlerMembersInjector;
    this.uiProviderRegistryServiceProvider = uiProviderRegistryServiceProvider;
    this.mShopMetricsRecorderProvider = mShopMetricsRecorderProvider;
    this.mShopInteractionMetricsRecorderProvider = mShopInteractionMetricsRecorderProvider;
    this.goToVisitedPageDirectiveExecutorProvider = goToVisitedPageDirectiveExecutorProvider;
    this.alexaResponseReportingUIProvider = alexaResponseReportingUIProvider;
  }

  @Override
  public GoToVisitedPageDirectiveHandler get() {
    // Provider order must match the constructor: registry service, metrics recorder, interaction
    // metrics recorder, executor, reporting provider. A null from any provider makes the
    // constructor's checkNotNull throw.
    return MembersInjectors.injectMembers(goToVisitedPageDirectiveHandlerMembersInjector, new GoToVisitedPageDirectiveHandler(uiProviderRegistryServiceProvider.get(), mShopMetricsRecorderProvider.get(), mShopInteractionMetricsRecorderProvider.get(), goToVisitedPageDirectiveExecutorProvider.get(), alexaResponseReportingUIProvider.get()));
  }

  public static Factory<GoToVisitedPageDirectiveHandler> create(
      MembersInjector<GoToVisitedPageDirectiveHandler> goToVisitedPageDirectiveHandlerMembersInjector,
      Provider<UIProviderRegistryService> uiProviderRegistryServiceProvider,
      Provider<MShopMetricsRecorder> mShopMetricsRecorderProvider,
      Provider<MShopInteractionMetricsRecorder> mShopInteractionMetricsRecorderProvider,
      Provider<GoToVisitedPageDirectiveExecutor> goToVisitedPageDirectiveExecutorProvider,
      Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider) {
    // Static counterpart to the constructor that forwards all six arguments unchanged.
    return new GoToVisitedPageDirectiveHandler_Factory(goToVisitedPageDirectiveHandlerMembersInjector, uiProviderRegistryServiceProvider, mShopMetricsRecorderProvider, mShopInteractionMetricsRecorderProvider, goToVisitedPageDirectiveExecutorProvider, alexaResponseReportingUIProvider);
  }
}
