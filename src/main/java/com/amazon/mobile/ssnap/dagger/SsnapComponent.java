/*
 * Declares the singleton-scoped Dagger graph that wires the SSNAP runtime together from
 * SsnapModule, NetworkModule, DelegateProvider and SecurityModule. Objects that Android or the
 * React runtime create themselves, such as activities, fragments, React modules, startup tasks and
 * network interceptors, cannot use constructor injection. Each of them instead calls the matching
 * inject method on an already built component to have its @Inject fields filled. Code that only
 * needs a shared service uses the provision getters at the end. Because the component is
 * @Singleton, each @Singleton binding yields one instance per component, so callers must share one
 * component instance to share that state.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.SsnapActivity;
import com.amazon.mobile.ssnap.SsnapFragmentImpl;
import com.amazon.mobile.ssnap.api.DispatcherImpl;
import com.amazon.mobile.ssnap.api.LaunchManagerImpl;
import com.amazon.mobile.ssnap.api.SsnapServiceImpl;
import com.amazon.mobile.ssnap.canary.SsnapCanaryExecutor;
import com.amazon.mobile.ssnap.clientstore.signaturevalidation.FileSignatureValidatorImpl;
import com.amazon.mobile.ssnap.debug.DebugSettings;
import com.amazon.mobile.ssnap.debug.DebugUtils;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.event.SSNAPEventTranslator;
import com.amazon.mobile.ssnap.internal.MShopCrashDetectionHelper;
import com.amazon.mobile.ssnap.internal.ReactExceptionHandler;
import com.amazon.mobile.ssnap.internal.core.Core;
import com.amazon.mobile.ssnap.internal.security.SecurityModule;
import com.amazon.mobile.ssnap.linking.LinkManagerImpl;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.modules.AppInfoModule;
import com.amazon.mobile.ssnap.modules.AppNavigationModule;
import com.amazon.mobile.ssnap.modules.DispatcherModule;
import com.amazon.mobile.ssnap.modules.EnvironmentModule;
import com.amazon.mobile.ssnap.modules.FeatureStoreModule;
import com.amazon.mobile.ssnap.modules.MetricLoggerModule;
import com.amazon.mobile.ssnap.modules.MetricModule;
import com.amazon.mobile.ssnap.modules.SsnapDebugModule;
import com.amazon.mobile.ssnap.modules.SsnapReactPackage;
import com.amazon.mobile.ssnap.modules.fling.FlingRegion;
import com.amazon.mobile.ssnap.mshop.featureintegration.FIFLaunchMetricLogger;
import com.amazon.mobile.ssnap.mshop.featureintegration.FeatureIntegrationFileManager;
import com.amazon.mobile.ssnap.mshop.featureintegration.abs.AbsFeatureConfigImpl;
import com.amazon.mobile.ssnap.network.MShopUserAgentNetworkInterceptor;
import com.amazon.mobile.ssnap.network.RetryNetworkInterceptor;
import com.amazon.mobile.ssnap.startup.AbsApplicationDomainPingTask;
import com.amazon.mobile.ssnap.startup.CleanStoresStartupTask;
import com.amazon.mobile.ssnap.startup.CookieWriterStartupTask;
import com.amazon.mobile.ssnap.startup.FetchFeatureIntegrationFileStartupTask;
import com.amazon.mobile.ssnap.startup.SsnapInitializerImpl;
import com.amazon.mobile.ssnap.startup.StartupTasksRegistration;
import com.amazon.mobile.ssnap.startup.WarmingStartupTask;
import com.amazon.mobile.ssnap.util.Availability;
import com.amazon.mobile.ssnap.util.DataStore;
import com.amazon.mobile.ssnap.util.SsnapPlatform;
import com.amazon.mobile.ssnap.weblab.WeblabRegistration;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
    SsnapModule.class,
    NetworkModule.class,
    DelegateProvider.class,
    SecurityModule.class,
})
public interface SsnapComponent {

    // Dagger picks each inject overload by the static type of the argument. Passing a subclass
    // fills only fields declared on the named type and its supertypes, not the subclass's own
    // @Inject fields.
    void inject(SsnapActivity ssnapActivity);

    void inject(SsnapFragmentImpl ssnapFragmentImpl);

    void inject(DispatcherImpl dispatcher);

    void inject(LaunchManagerImpl launchManager);

    void inject(SsnapServiceImpl ssnapService);

    void inject(SsnapCanaryExecutor ssnapCanaryExecutor);

    void inject(FileSignatureValidatorImpl fileSignatureValidator);

    void inject(DebugUtils debugUtils);

    void inject(SSNAPEventTranslator ssnapEventTranslator);

    void inject(MShopCrashDetectionHelper mShopCrashDetectionHelper);

    void inject(ReactExceptionHandler reactExceptionHandler);

    // Until the matching inject call runs, the target's @Inject fields stay null, so each target
    // must call inject before it reads them.
    void inject(Core core);

    void inject(LinkManagerImpl linkManager);

    void inject(AppInfoModule appInfoModule);

    void inject(AppNavigationModule appNavigationModule);

    void inject(DispatcherModule dispatcherModule);

    void inject(EnvironmentModule environmentModule);

    void inject(FeatureStoreModule featureStoreModule);

    void inject(MetricLoggerModule metricLoggerModule);

    void inject(MetricModule metricModule);

    void inject(SsnapDebugModule ssnapDebugModule);

    void inject(SsnapReactPackage ssnapReactPackage);

    void inject(FlingRegion flingRegion);

    void inject(FIFLaunchMetricLogger fifLaunchMetricLogger);

    void inject(FeatureIntegrationFileManager featureIntegrationFileManager);

    void inject(AbsFeatureConfigImpl absFeatureConfig);

    void inject(MShopUserAgentNetworkInterceptor networkInterceptor);

    void inject(RetryNetworkInterceptor retryNetworkInterceptor);

    void inject(AbsApplicationDomainPingTask absApplicationDomainPingTask);

    void inject(CleanStoresStartupTask cleanStoresStartupTask);

    void inject(CookieWriterStartupTask cookieWriterStartupTask);

    void inject(FetchFeatureIntegrationFileStartupTask fetchFeatureIntegrationFileStartupTask);

    void inject(SsnapInitializerImpl ssnapInitializer);

    void inject(StartupTasksRegistration startupTasksRegistration);

    void inject(WarmingStartupTask warmingStartupTask);

    // DataStore is both a members-injection target here and a @Singleton binding in SsnapModule,
    // so its own @Inject fields are filled only when this method is called on it.
    void inject(DataStore dataStore);

    void inject(WeblabRegistration weblabRegistration);

    // Provision methods return bindings directly. Since each one is @Singleton in SsnapModule,
    // repeated calls on one component return the same object. getFeatureIntegrationFileManager
    // hands out the same instance that MShopFeatureManager was built with.
    Debuggability getDebuggability();
    SsnapMetricsHelper getSsnapMetricsHelper();
    Availability getAvailability();
    DebugSettings getDebugSettings();
    SsnapPlatform getSsnapPlatform();
    FeatureIntegrationFileManager getFeatureIntegrationFileManager();

}
