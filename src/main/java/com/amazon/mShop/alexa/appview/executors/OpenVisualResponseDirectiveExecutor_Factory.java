/*
 * Creates OpenVisualResponseDirectiveExecutor objects from four providers, resolving each one
 * afresh inside get() and passing the results positionally to the executor's constructor. That
 * constructor stores its arguments without checks, so a provider that yields null produces an
 * executor that fails only once execute reaches that dependency. The static create method forwards
 * the same four providers to the constructor.
 */
package com.amazon.mShop.alexa.appview.executors;

import com.amazon.mShop.alexa.metrics.MShopInteractionMetricsRecorder;
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider;
import com.amazon.mShop.alexa.simplesearch.SimpleSearchStateHandler;
import com.amazon.mShop.alexa.ui.ssnap.modules.visualresponse.VisualResponseLauncher;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OpenVisualResponseDirectiveExecutor_Factory implements Factory<OpenVisualResponseDirectiveExecutor> {
  private final Provider<SimpleSearchStateHandler> simpleSearchStateHandlerProvider;

  private final Provider<VisualResponseLauncher> visualResponseLauncherProvider;

  private final Provider<MShopInteractionMetricsRecorder> mShopInteractionMetricsRecorderProvider;

  private final Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider;

  /**
   * Only stores the providers; nothing is resolved when the factory is constructed.
   */
  public OpenVisualResponseDirectiveExecutor_Factory(
      Provider<SimpleSearchStateHandler> simpleSearchStateHandlerProvider,
      Provider<VisualResponseLauncher> visualResponseLauncherProvider,
      Provider<MShopInteractionMetricsRecorder> mShopInteractionMetricsRecorderProvider,
      Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider) {
    this.simpleSearchStateHandlerProvider = simpleSearchStateHandlerProvider;
    this.visualResponseLauncherProvider = visualResponseLauncherProvider;
    this.mShopInteractionMetricsRecorderProvider = mShopInteractionMetricsRecorderProvider;
    this.alexaResponseReportingUIProvider = alexaResponseReportingUIProvider;
  }

  @Override
  public OpenVisualResponseDirectiveExecutor get() {
    // Argument order must match the executor's constructor: search state handler, launcher,
    // interaction metrics recorder, then response reporting provider. Since all four types differ,
    // a wrong order does not compile.
    return new OpenVisualResponseDirectiveExecutor(
        simpleSearchStateHandlerProvider.get(),
        visualResponseLauncherProvider.get(),
        mShopInteractionMetricsRecorderProvider.get(),
        alexaResponseReportingUIProvider.get());
  }

  public static Factory<OpenVisualResponseDirectiveExecutor> create(
      Provider<SimpleSearchStateHandler> simpleSearchStateHandlerProvider,
      Provider<VisualResponseLauncher> visualResponseLauncherProvider,
      Provider<MShopInteractionMetricsRecorder> mShopInteractionMetricsRecorderProvider,
      Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider) {
    return new OpenVisualResponseDirectiveExecutor_Factory(
        simpleSearchStateHandlerProvider,
        visualResponseLauncherProvider,
        mShopInteractionMetricsRecorderProvider,
        alexaResponseReportingUIProvider);
  }
}
