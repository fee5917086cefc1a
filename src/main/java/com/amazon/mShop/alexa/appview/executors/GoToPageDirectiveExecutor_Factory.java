/*
 * Builds GoToPageDirectiveExecutor instances: it holds one Provider per constructor dependency
 * plus a MembersInjector. Each get() call pulls a value from every provider, constructs the
 * executor, then hands it to the injector so member injection runs on the new object. The static
 * create method only forwards its arguments to the constructor. No state is kept between calls
 * beyond the stored providers, so whether two executors share a dependency depends entirely on how
 * those providers are scoped.
 */
package com.amazon.mShop.alexa.appview.executors;

import com.amazon.alexa.sdk.metrics.MetricTimerService;
import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.mShop.alexa.metrics.MShopInteractionMetricsRecorder;
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider;
import com.amazon.mShop.alexa.simplesearch.SimpleSearchMetricEmitter;
import com.amazon.mShop.alexa.simplesearch.SimpleSearchStateHandler;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Holds no state apart from its eight provider references and does not cache the executor, so each
 * get() yields a new GoToPageDirectiveExecutor.
 */
public final class GoToPageDirectiveExecutor_Factory implements Factory<GoToPageDirectiveExecutor> {
  /**
   * Applies member injection to each executor built in get(); it runs only after the constructor
   * returns, so injected members are not yet set while the constructor body executes.
   */
  private final MembersInjector<GoToPageDirectiveExecutor> goToPageDirectiveExecutorMembersInjector;

  private final Provider<AppViewControllerDirectiveHelper> appViewControllerDirectiveHelperProvider;

  private final Provider<MetricTimerService> metricTimerServiceProvider;

  private final Provider<UIProviderRegistryService> uiProviderRegistryServiceProvider;

  private final Provider<SimpleSearchStateHandler> simpleSearchStateHandlerProvider;

  private final Provider<SimpleSearchMetricEmitter> simpleSearchMetricEmitterProvider;

  private final Provider<MShopInteractionMetricsRecorder> mShopInteractionMetricsRecorderProvider;

  private final Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider;

  /**
   * Only stores the providers without calling them; no dependency is resolved until get() is
   * invoked, so the providers may be wired before their objects exist.
   */
  public GoToPageDirectiveExecutor_Factory(
      MembersInjector<GoToPageDirectiveExecutor> goToPageDirectiveExecutorMembersInjector,
      Provider<AppViewControllerDirectiveHelper> appViewControllerDirectiveHelperProvider,
      Provider<MetricTimerService> metricTimerServiceProvider,
      Provider<UIProviderRegistryService> uiProviderRegistryServiceProvider,
      Provider<SimpleSearchStateHandler> simpleSearchStateHandlerProvider,
      Provider<SimpleSearchMetricEmitter> simpleSearchMetricEmitterProvider,
      Provider<MShopInteractionMetricsRecorder> mShopInteractionMetricsRecorderProvider,
      Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider) {
    this.goToPageDirectiveExecutorMembersInjector = goToPageDirectiveExecutorMembersInjector;
    this.appViewControllerDirectiveHelperProvider = appViewControllerDirectiveHelperProvider;
    this.metricTimerServiceProvider = metricTimerServiceProvider;
    this.uiProviderRegistryServiceProvider = uiProviderRegistryServiceProvider;
    this.simpleSearchStateHandlerProvider = simpleSearchStateHandlerProvider;
    this.simpleSearchMetricEmitterProvider = simpleSearchMetricEmitterProvider;
    this.mShopInteractionMetricsRecorderProvider = mShopInteractionMetricsRecorderProvider;
    this.alexaResponseReportingUIProvider = alexaResponseReportingUIProvider;
  }

  @Override
  public GoToPageDirectiveExecutor get() {
    // Providers are resolved in constructor parameter order, the directive helper first and the
    // response reporting provider last. The built executor then goes through
    // MembersInjectors.injectMembers, which runs the injector on it and returns that same
    // instance.
    return MembersInjectors.injectMembers(
        goToPageDirectiveExecutorMembersInjector,
        new GoToPageDirectiveExecutor(
            appViewControllerDirectiveHelperProvider.get(),
            metricTimerServiceProvider.get(),
            uiProviderRegistryServiceProvider.get(),
            simpleSearchStateHandlerProvider.get(),
            simpleSearchMetricEmitterProvider.get(),
            mShopInteractionMetricsRecorderProvider.get(),
            alexaResponseReportingUIProvider.get()));
  }

  /**
   * Static entry point that behaves exactly like calling the constructor with the same eight
   * arguments, but returns the result typed as Factory rather than as this class.
   */
  public static Factory<GoToPageDirectiveExecutor> create(
      MembersInjector<GoToPageDirectiveExecutor> goToPageDirectiveExecutorMembersInjector,
      Provider<AppViewControllerDirectiveHelper> appViewControllerDirectiveHelperProvider,
      Provider<MetricTimerService> metricTimerServiceProvider,
      Provider<UIProviderRegistryService> uiProviderRegistryServiceProvider,
      Provider<SimpleSearchStateHandler> simpleSearchStateHandlerProvider,
      Provider<SimpleSearchMetricEmitter> simpleSearchMetricEmitterProvider,
      Provider<MShopInteractionMetricsRecorder> mShopInteractionMetricsRecorderProvider,
      Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider) {
    return new GoToPageDirectiveExecutor_Factory(
        goToPageDirectiveExecutorMembersInjector,
        appViewControllerDirectiveHelperProvider,
        metricTimerServiceProvider,
        uiProviderRegistryServiceProvider,
        simpleSearchStateHandlerProvider,
        simpleSearchMetricEmitterProvider,
        mShopInteractionMetricsRecorderProvider,
        alexaResponseReportingUIProvider);
  }
}
