/*
 * Builds MShopLocalApplicationActionHandler instances for Dagger. The factory holds one Provider
 * for each constructor dependency, plus a MembersInjector. Every get() call resolves those
 * providers, calls the constructor, and then runs member injection on the new object. The
 * visual-response handler is passed as a Lazy instead of being resolved up front. create() is the
 * static entry point that wires the providers into a factory.
 */
package com.amazon.mShop.alexa.localapplication;

import android.content.Context;

import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.mShop.alexa.metrics.MShopInteractionMetricsRecorder;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.navigation.NavigationManager;
import com.amazon.mShop.alexa.navigation.handlers.OpenVisualResponseActionHandler;
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MShopLocalApplicationActionHandler_Factory implements Factory<MShopLocalApplicationActionHandler> {
    /**
     * Applied after the constructor returns, so injected fields or methods of the handler are
     * filled in only then.
     */
    private final MembersInjector<MShopLocalApplicationActionHandler> mShopLocalApplicationActionHandlerMembersInjector;
    private final Provider<Context> contextProvider;
    private final Provider<NavigationManager> navigationManagerProvider;
    private final Provider<UIProviderRegistryService> uiProviderRegistryServiceProvider;
    private final Provider<MShopMetricsRecorder> metricsRecorderProvider;
    private final Provider<MShopInteractionMetricsRecorder> mShopInteractionMetricsRecorderProvider;
    private final Provider<OpenVisualResponseActionHandler> openVisualResponseActionHandlerProvider;
    private final Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider;
    /**
     * Only stores the providers; none of them is called until get().
     */
    public MShopLocalApplicationActionHandler_Factory(MembersInjector<MShopLocalApplicationActionHandler> mShopLocalApplicationActionHandlerMembersInjector, Provider<Context> contextProvider, Provider<NavigationManager> navigationManagerProvider, Provider<UIProviderRegistryService> uiProviderRegistryServiceProvider, Provider<MShopMetricsRecorder> metricsRecorderProvider, Provider<MShopInteractionMetricsRecorder> mShopInteractionMetricsRecorderProvider, Provider<OpenVisualResponseActionHandler> openVisualResponseActionHandlerProvider, Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider) {
        this.mShopLocalApplicationActionHandlerMembersInjector = mShopLocalApplicationActionHandlerMembersInjector;
        this.contextProvider = contextProvider;
        this.navigationManagerProvider = navigationManagerProvider;
        this.uiProviderRegistryServiceProvider = uiProviderRegistryServiceProvider;
        this.metricsRecorderProvider = metricsRecorderProvider;
        this.mShopInteractionMetricsRecorderProvider = mShopInteractionMetricsRecorderProvider;
        this.openVisualResponseActionHandlerProvider = openVisualResponseActionHandlerProvider;
        this.alexaResponseReportingUIProvider = alexaResponseReportingUIProvider;
    }
    /**
     * Each call returns a new handler rather than a cached one, so scoping, if any, comes from
     * whatever wraps this factory.
     */
    @Override
public MShopLocalApplicationActionHandler get() {
        // The six direct providers are asked for values in constructor-argument order.
        // DoubleCheck.lazy wraps the visual-response provider so it is resolved on the Lazy's
        // first get() and then cached for that handler. MembersInjectors.injectMembers injects
        // into the new instance and returns it.
        return MembersInjectors.injectMembers(mShopLocalApplicationActionHandlerMembersInjector, new MShopLocalApplicationActionHandler(contextProvider.get(), navigationManagerProvider.get(), uiProviderRegistryServiceProvider.get(), metricsRecorderProvider.get(), mShopInteractionMetricsRecorderProvider.get(), DoubleCheck.lazy(openVisualResponseActionHandlerProvider), alexaResponseReportingUIProvider.get()));
    }
    /**
     * Static creation path that is equivalent to the constructor; it returns the result typed as
     * the Factory interface, so callers depend only on get().
     */
    public static Factory<MShopLocalApplicationActionHandler> create(MembersInjector<MShopLocalApplicationActionHandler> mShopLocalApplicationActionHandlerMembersInjector, Provider<Context> contextProvider, Provider<NavigationManager> navigationManagerProvider, Provider<UIProviderRegistryService> uiProviderRegistryServiceProvider, Provider<MShopMetricsRecorder> metricsRecorderProvider, Provider<MShopInteractionMetricsRecorder> mShopInteractionMetricsRecorderProvider, Provider<OpenVisualResponseActionHandler> openVisualResponseActionHandlerProvider, Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider) {
        return new MShopLocalApplicationActionHandler_Factory(mShopLocalApplicationActionHandlerMembersInjector, contextProvider, navigationManagerProvider, uiProviderRegistryServiceProvider, metricsRecorderProvider, mShopInteractionMetricsRecorderProvider, openVisualResponseActionHandlerProvider, alexaResponseReportingUIProvider);
    }
}
