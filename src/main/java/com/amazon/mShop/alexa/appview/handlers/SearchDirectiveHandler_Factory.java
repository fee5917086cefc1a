/*
 * Builds SearchDirectiveHandler instances for Dagger. Each get() call pulls one value from each
 * provider, including an Android Context. It passes them to the handler's constructor and then
 * runs the members injector on the result. create() builds the factory from the same six
 * arguments.
 */
package com.amazon.mShop.alexa.appview.handlers;

import android.content.Context;

import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.mShop.alexa.appview.executors.SearchDirectiveExecutor;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * SearchDirectiveHandler factory class which is used for its initialization with dagger
 */
public final class SearchDirectiveHandler_Factory implements Factory<SearchDirectiveHandler> {
  /**
   * Applied to each handler after it has been constructed, inside get().
   */
  private final MembersInjector<SearchDirectiveHandler> searchDirectiveHandlerMembersInjector;

  private final Provider<UIProviderRegistryService> uiProviderRegistryServiceProvider;

  /**
   * Provides the Context the handler forwards to its executor on every search.
   */
  private final Provider<Context> contextProvider;

  private final Provider<MShopMetricsRecorder> mShopMetricsRecorderProvider;

  private final Provider<SearchDirectiveExecutor> searchDirectiveExecutorProvider;

  private final Provider<AlexaResponseNexusReportingUIProvider>
      alexaResponseReportingUIProvider;

  /**
   * Stores the arguments unchanged. The handler's constructor null-checks the values these
   * providers return.
   */
  public SearchDirectiveHandler_Factory(
      MembersInjector<SearchDirectiveHandler> searchDirectiveHandlerMembersInjector,
      Provider<UIProviderRegistryService> uiProviderRegistryServiceProvider,
      Provider<Context> contextProvider,
      Provider<MShopMetricsRecorder> mShopMetricsRecorderProvider,
      Provider<SearchDirectiveExecutor> searchDirectiveExecutorProvider,
      Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider) {
    this.searchDirectiveHandlerMembersInjector = searchDirectiveHandlerMembersInjector;
    this.uiProviderRegistryServiceProvider = uiProviderRegistryServiceProvider;
    this.contextProvider = contextProvider;
    this.mShopMetricsRecorderProvider = mShopMetricsRecorderProvider;
    this.searchDirectiveExecutorProvider = searchDirectiveExecutorProvider;
    this.alexaResponseReportingUIProvider =  alexaResponseReportingUIProvider;
  }

  @Override
  public SearchDirectiveHandler get() {
    // Arguments are passed by position in the constructor's order: registry, context, metrics
    // recorder, executor, then reporting UI provider. A new handler is constructed on every call.
    return MembersInjectors.injectMembers(
        searchDirectiveHandlerMembersInjector,
        new SearchDirectiveHandler(
            uiProviderRegistryServiceProvider.get(),
            contextProvider.get(),
            mShopMetricsRecorderProvider.get(),
            searchDirectiveExecutorProvider.get(),
            alexaResponseReportingUIProvider.get()));
  }

  /**
   * Same as calling the constructor, with the result typed as the Factory interface.
   */
  public static Factory<SearchDirectiveHandler> create(
      MembersInjector<SearchDirectiveHandler> searchDirectiveHandlerMembersInjector,
      Provider<UIProviderRegistryService> uiProviderRegistryServiceProvider,
      Provider<Context> contextProvider,
      Provider<MShopMetricsRecorder> mShopMetricsRecorderProvider,
      Provider<SearchDirectiveExecutor> searchDirectiveExecutorProvider,
      Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider) {
    return new SearchDirectiveHandler_Factory(
        searchDirectiveHandlerMembersInjector,
        uiProviderRegistryServiceProvider,
        contextProvider,
        mShopMetricsRecorderProvider,
        searchDirectiveExecutorProvider,
        alexaResponseReportingUIProvider);
  }
}
