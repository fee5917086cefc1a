/*
 * Dagger factory that builds ClickElementDirectiveHandler instances from one Provider per
 * constructor argument plus a MembersInjector. get asks every provider for a value, passes the
 * values to the constructor in its parameter order, then runs the members injector on the new
 * object before returning it. The factory keeps no instance, so each get call constructs a new
 * handler. create is a static shortcut that takes the same arguments as the constructor and
 * returns the result typed as Factory.
 */
package com.amazon.mShop.alexa.appview.handlers;

import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.mShop.alexa.appview.executors.ClickElementDirectiveExecutor;
import com.amazon.mShop.alexa.metrics.MShopInteractionMetricsRecorder;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ClickElementDirectiveHandler_Factory implements Factory<ClickElementDirectiveHandler> {
  /**
   * Applied to each new handler after construction, to fill any members injected outside the
   * constructor.
   */
  private final MembersInjector<ClickElementDirectiveHandler> clickElementDirectiveHandlerMembersInjector;

  private final Provider<UIProviderRegistryService> uiProviderRegistryServiceProvider;

  private final Provider<MShopMetricsRecorder> mShopMetricsRecorderProvider;

  private final Provider<MShopInteractionMetricsRecorder> mShopInteractionMetricsRecorderProvider;

  private final Provider<ClickElementDirectiveExecutor> clickElementDirectiveExecutorProvider;

  /**
   * Supplies the fifth constructor argument, the AlexaResponseNexusReportingUIProvider.
   */
  private final Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider;

  public ClickElementDirectiveHandler_Factory(
      MembersInjector<ClickElementDirectiveHandler> clickElementDirectiveHandlerMembersInjector,
      Provider<UIProviderRegistryService> uiProviderRegistryServiceProvider,
      Provider<MShopMetricsRecorder> mShopMetricsRecorderProvider,
      Provider<MShopInteractionMetricsRecorder> mShopInteractionMetricsRecorderProvider,
      Provider<ClickElementDirectiveExecutor> clickElementDirectiveExecutorProvider,
      Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider) {
    this.clickElementDirectiveHandlerMembersInjector = clickElementDirectiveHandlerMembersInjector;
    this.uiProviderRegistryServiceProvider = uiProviderRegistryServiceProvider;
    this.mShopMetricsRecorderProvider = mShopMetricsRecorderProvider;
    this.mShopInteractionMetricsRecorderProvider = mShopInteractionMetricsRecorderProvider;
    this.clickElementDirectiveExecutorProvider = clickElementDirectiveExecutorProvider;
    this.alexaResponseReportingUIProvider = alexaResponseReportingUIProvider;
  }

  @Override
  public ClickElementDirectiveHandler get() {
    // The argument order must match the handler constructor exactly, and each provider's get is
    // called once per call of this method.
    return MembersInjectors.injectMembers(clickElementDirectiveHandlerMembersInjector, new ClickElementDirectiveHandler(uiProviderRegistryServiceProvider.get(), mShopMetricsRecorderProvider.get(), mShopInteractionMetricsRecorderProvider.get(), clickElementDirectiveExecutorProvider.get(), alexaResponseReportingUIProvider.get()));
  }

  public static Factory<ClickElementDirectiveHandler> create(
      MembersInjector<ClickElementDirectiveHandler> clickElementDirectiveHandlerMembersInjector,
      Provider<UIProviderRegistryService> uiProviderRegistryServiceProvider,
      Provider<MShopMetricsRecorder> mShopMetricsRecorderProvider,
      Provider<MShopInteractionMetricsRecorder> mShopInteractionMetricsRecorderProvider,
      Provider<ClickElementDirectiveExecutor> clickElementDirectiveExecutorProvider,
      Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider) {
    return new ClickElementDirectiveHandler_Factory(clickElementDirectiveHandlerMembersInjector, uiProviderRegistryServiceProvider, mShopMetricsRecorderProvider, mShopInteractionMetricsRecorderProvider, clickElementDirectiveExecutorProvider, alexaResponseReportingUIProvider);
  }
}
