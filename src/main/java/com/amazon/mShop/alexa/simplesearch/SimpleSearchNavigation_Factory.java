/*
 * Builds SimpleSearchNavigation through its constructor from three providers: the go-to-page
 * directive executor, the simple search metric emitter and the response reporting UI provider. A
 * SimpleSearchNavigation is one of the inputs the module passes to SimpleSearchExecutor.
 */
package com.amazon.mShop.alexa.simplesearch;

import com.amazon.mShop.alexa.appview.executors.GoToPageDirectiveExecutor;
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SimpleSearchNavigation_Factory implements Factory<SimpleSearchNavigation>
{
  private final Provider<GoToPageDirectiveExecutor> goToPageDirectiveExecutorProvider;

  private final Provider<SimpleSearchMetricEmitter> simpleSearchMetricEmitterProvider;

  private final Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider;

  public SimpleSearchNavigation_Factory(Provider<GoToPageDirectiveExecutor> goToPageDirectiveExecutorProvider, Provider<SimpleSearchMetricEmitter> simpleSearchMetricEmitterProvider, Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider) {
    this.goToPageDirectiveExecutorProvider = goToPageDirectiveExecutorProvider;
    this.simpleSearchMetricEmitterProvider = simpleSearchMetricEmitterProvider;
    this.alexaResponseReportingUIProvider = alexaResponseReportingUIProvider;
  }

  @Override
  public SimpleSearchNavigation get()
  {  
    // Each call fetches all three dependencies and returns a new instance. No null check is
    // needed, because a constructor result is never null.
    return new SimpleSearchNavigation(goToPageDirectiveExecutorProvider.get(), simpleSearchMetricEmitterProvider.get(), alexaResponseReportingUIProvider.get());
  }

  public static Factory<SimpleSearchNavigation> create(Provider<GoToPageDirectiveExecutor> goToPageDirectiveExecutorProvider, Provider<SimpleSearchMetricEmitter> simpleSearchMetricEmitterProvider, Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider) {  
    // Returns the interface type so callers are not tied to this class.
    return new SimpleSearchNavigation_Factory(goToPageDirectiveExecutorProvider, simpleSearchMetricEmitterProvider, alexaResponseReportingUIProvider);
  }
}
