/*
 * Builds OpenVisualResponseDirectiveHandler instances for Dagger. Each get() call asks every
 * stored provider for one value, passes those values to the handler's constructor, and then runs
 * the members injector on the new object before returning it. create() builds the same factory
 * from the same five inputs. The factory keeps no state beyond the injector and providers it was
 * given.
 */
package com.amazon.mShop.alexa.appview.handlers;

import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.mShop.alexa.appview.executors.OpenVisualResponseDirectiveExecutor;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * OpenVisualResponseDirectiveHandler factory class which is used for its initialization with dagger
 */
public final class OpenVisualResponseDirectiveHandler_Factory
         implements Factory<OpenVisualResponseDirectiveHandler> {
  /**
   * Applies field and method injection to each handler after construction. get() runs it through
   * MembersInjectors.injectMembers.
   */
  private final MembersInjector<OpenVisualResponseDirectiveHandler>
      openVisualResponseDirectiveHandlerMembersInjector;

  /**
   * The providers are stored rather than their values, so every get() call asks them afresh for
   * the constructor arguments.
   */
  private final Provider<UIProviderRegistryService> uiProviderRegistryServiceProvider;

  private final Provider<MShopMetricsRecorder> mShopMetricsRecorderProvider;

  private final Provider<OpenVisualResponseDirectiveExecutor>
      openVisualResponseDirectiveExecutorProvider;

  private final Provider<AlexaResponseNexusReportingUIProvider>
      alexaResponseReportingUIProvider;

  /**
   * Stores the injector and the four providers as given. None of them is checked for null here, so
   * a null only fails later, when get() uses it.
   */
  public OpenVisualResponseDirectiveHandler_Factory(
      MembersInjector<OpenVisualResponseDirectiveHandler>
          openVisualResponseDirectiveHandlerMembersInjector,
      Provider<UIProviderRegistryService> uiProviderRegistryServiceProvider,
      Provider<MShopMetricsRecorder> mShopMetricsRecorderProvider,
      Provider<OpenVisualResponseDirectiveExecutor> openVisualResponseDirectiveExecutorProvider,
      Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider) {
    this.openVisualResponseDirectiveHandlerMembersInjector =
            openVisualResponseDirectiveHandlerMembersInjector;
    this.uiProviderRegistryServiceProvider = uiProviderRegistryServiceProvider;
    this.mShopMetricsRecorderProvider = mShopMetricsRecorderProvider;
    this.openVisualResponseDirectiveExecutorProvider = openVisualResponseDirectiveExecutorProvider;
    this.alexaResponseReportingUIProvider =  alexaResponseReportingUIProvider;
  }

  @Override
  public OpenVisualResponseDirectiveHandler get() {
    // Provider values are passed by position, in the order the handler constructor expects:
    // registry, metrics recorder, executor, then reporting UI provider. Reordering either side
    // would feed the wrong arguments. A new handler is constructed on every call.
    return MembersInjectors.injectMembers(
        openVisualResponseDirectiveHandlerMembersInjector,
        new OpenVisualResponseDirectiveHandler(
            uiProviderRegistryServiceProvider.get(),
            mShopMetricsRecorderProvider.get(),
            openVisualResponseDirectiveExecutorProvider.get(),
            alexaResponseReportingUIProvider.get()));
  }

  /**
   * Gives the same result as calling the constructor directly, but the result is typed as the
   * Factory interface.
   */
  public static Factory<OpenVisualResponseDirectiveHandler> create(
      MembersInjector<OpenVisualResponseDirectiveHandler>
          openVisualResponseDirectiveHandlerMembersInjector,
      Provider<UIProviderRegistryService> uiProviderRegistryServiceProvider,
      Provider<MShopMetricsRecorder> mShopMetricsRecorderProvider,
      Provider<OpenVisualResponseDirectiveExecutor> openVisualResponseDirectiveExecutorProvider,
      Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider) {
    return new OpenVisualResponseDirectiveHandler_Factory(
        openVisualResponseDirectiveHandlerMembersInjector,
        uiProviderRegistryServiceProvider,
        mShopMetricsRecorderProvider,
        openVisualResponseDirectiveExecutorProvider,
        alexaResponseReportingUIProvider);
  }
}
