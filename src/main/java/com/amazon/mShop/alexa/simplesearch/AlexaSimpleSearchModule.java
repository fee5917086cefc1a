/*
 * Declares how the simple search component builds its executor, state handler and metric emitter,
 * each as a singleton within the component that installs this module. The included modules supply
 * the other types these methods take, such as the UI loader, launcher service and metrics
 * recorders. The executor takes the state handler and metric emitter that this module also
 * provides, so those two are resolved before the executor can be built.
 */
package com.amazon.mShop.alexa.simplesearch;

import com.amazon.alexa.sdk.AlexaLauncherService;
import com.amazon.alexa.sdk.metrics.MetricTimerService;
import com.amazon.mShop.alexa.AlexaModule;
import com.amazon.mShop.alexa.appview.executors.SearchDirectiveExecutor;
import com.amazon.mShop.alexa.core.CoreModule;
import com.amazon.mShop.alexa.legacy.LegacySDKModule;
import com.amazon.mShop.alexa.metrics.MShopInteractionMetricsRecorder;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.nexus.AlexaInteractionIdState;
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider;
import com.amazon.mShop.alexa.simplesearch.config.SimpleSearchConfigProvider;
import com.amazon.mShop.alexa.ui.AlexaUILoader;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Dagger module to provide component level instances in simple search component
 */
@dagger.Module(includes = {
        AlexaModule.class,
        CoreModule.class,
        LegacySDKModule.class
})
public class AlexaSimpleSearchModule {

    // The nine arguments go straight to the executor constructor in the same order, and the method
    // adds no logic of its own. If either parameter list is reordered or changed, the other must
    // be changed to match.
    @Provides
    @Singleton
    public SimpleSearchExecutor providesSimpleSearchExecutor(
            final AlexaUILoader alexaUILoader,
            final AlexaLauncherService alexaLauncherService,
            final SearchDirectiveExecutor searchDirectiveExecutor,
            final SimpleSearchStateHandler simpleSearchStateHandler,
            final SimpleSearchMetricEmitter simpleSearchMetricEmitter,
            final MShopInteractionMetricsRecorder mShopInteractionMetricsRecorder,
            final SimpleSearchNavigation simpleSearchNavigation,
            final SimpleSearchConfigProvider simpleSearchConfigProvider,
            final AlexaResponseNexusReportingUIProvider alexaResponseReportingUIProvider) {
        return new SimpleSearchExecutor(
                alexaUILoader,
                alexaLauncherService,
                searchDirectiveExecutor,
                simpleSearchStateHandler,
                simpleSearchMetricEmitter,
                mShopInteractionMetricsRecorder,
                simpleSearchNavigation,
                simpleSearchConfigProvider,
                alexaResponseReportingUIProvider
        );
    }

    // Gives the handler the interaction id state that the included modules supply. The executor
    // then receives this one singleton handler.
    @Provides
    @Singleton
    public SimpleSearchStateHandler providesSimpleSearchStateHandler(
            final AlexaInteractionIdState alexaInteractionIdState) {
        return new SimpleSearchStateHandler(alexaInteractionIdState);
    }

    // Pairs the metrics recorder with the timer service. The same emitter instance is shared by
    // the executor and by anything else in the component that asks for it.
    @Provides
    @Singleton
    public SimpleSearchMetricEmitter providesSimpleSearchMetricEmitter(
            final MShopMetricsRecorder metricsRecorder,
            final MetricTimerService metricTimer) {
        return new SimpleSearchMetricEmitter(metricsRecorder,
                metricTimer
        );
    }
}
