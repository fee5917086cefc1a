/*
 * Builds ScrollDirectiveHandler instances for Dagger. Each get() call constructs a new handler
 * from one value taken from each of the five providers, then applies the members injector to it
 * and returns it. create() is a static route to the same factory and takes the same arguments.
 */
package com.amazon.mShop.alexa.appview.handlers;

import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.mShop.alexa.appview.executors.ScrollDirectiveExecutor;
import com.amazon.mShop.alexa.metrics.MShopInteractionMetricsRecorder;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * ScrollDirectiveHandler factory class which is used for its initialization with dagger
 */
public final class ScrollDirectiveHandler_Factory implements Factory<ScrollDirectiveHandler> {
  /**
   * Runs field and method injection on each handler after its constructor has finished.
   */
  private final MembersInjector<ScrollDirectiveHandler> scrollDirectiveHandlerMembersInjector;

  /**
   * Each provider is queried once per get() call. Its value is never cached in this factory.
   */
  private final Provider<UIProviderRegistryService> uiProviderRegistryServiceProvider;

  private final Provider<MShopMetricsRecorder> mShopMetricsRecorderProvider;

  private final Provider<MShopInteractionMetricsRecorder>
      mShopInteractionMetricsRecorderProvider;

  private final Provider<ScrollDirectiveExecutor> scrollDirectiveExecutorProvider;

  private final Provider<AlexaResponseNexusReportingUIProvider>
      alexaResponseReportingUIProvider;

  /**
   * Stores the arguments unchanged. Nulls are not rejected here, but the handler's own constructor
   * rejects null dependencies when get() runs.
   */
  public ScrollDirectiveHandler_Factory(
      MembersInjector<ScrollDirectiveHandler> scrollDirectiveHandlerMembersInjector,
      Provider<UIProviderRegistryService> uiProviderRegistryServiceProvider,
      Provider<MShopMetricsRecorder> mShopMetricsRecorderProvider,
      Provider<MShopInteractionMetricsRecorder> mShopInteractionMetricsRecorderProvider,
      Provider<ScrollDirectiveExecutor> scrollDirectiveExecutorProvider,
      Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider) {
    this.scrollDirectiveHandlerMembersInjector = scrollDirectiveHandlerMembersInjector;
    this.uiProviderRegistryServiceProvider = uiProviderRegistryServiceProvider;
    this.mShopMetricsRecorderProvider = mShopMetricsRecorderProvider;
    this.mShopInteractionMetricsRecorderProvider = mShopInteractionMetricsRecorderProvider;
    this.scrollDirectiveExecutorProvider = scrollDirectiveExecutorProvider;
    this.alexaResponseReportingUIProvider =  alexaResponseReportingUIProvider;
  }

  @Override
  public ScrollDirectiveHandler get() {
    // The provider values must follow the order of the handler's constructor: registry, metrics
    // recorder, interaction metrics recorder, executor, then reporting UI provider. The two
    // metrics recorders differ only by type, so a swap there would fail to compile rather than
    // silently mix them up. A new instance is built on every call.
    return MembersInjectors.injectMembers(
        scrollDirectiveHandlerMembersInjector,
        new ScrollDirectiveHandler(
            uiProviderRegistryServiceProvider.get(),
            mShopMetricsRecorderProvider.get(),
            mShopInteractionMetricsRecorderProvider.get(),
            scrollDirectiveExecutorProvider.get(),
            alexaResponseReportingUIProvider.get()));
  }

  /**
   * Gives the same result as the public constructor, with the result typed as the Factory
   * interface.
   */
  public static Factory<ScrollDirectiveHandler> create(
      MembersInjector<ScrollDirectiveHandler> scrollDirectiveHandlerMembersInjector,
      Provider<UIProviderRegistryService> uiProviderRegistryServiceProvider,
      Provider<MShopMetricsRecorder> mShopMetricsRecorderProvider,
      Provider<MShopInteractionMetricsRecorder> mShopInteractionMetricsRecorderProvider,
      Provider<ScrollDirectiveExecutor> scrollDirectiveExecutorProvider,
      Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider) {
    return new ScrollDirectiveHandler_Factory(
        scrollDirectiveHandlerMembersInjector,
        uiProviderRegistryServiceProvider,
        mShopMetricsRecorderProvider,
        mShopInteractionMetricsRecorderProvider,
        scrollDirectiveExecutorProvider,
        alexaResponseReportingUIProvider);
  }
}
