/*
 * Builds and holds the SSNAP dependency graph. A builder collects five module objects and fills in
 * defaults for any left unset. The constructor then runs initialize once, which links factories
 * into providers and members injectors. Nearly every provider is wrapped in DoubleCheck, so it
 * builds its object on the first get() and returns that same object for the life of this
 * component. The inject overloads fill the fields of objects created elsewhere, using the matching
 * injector, and the getters hand out the shared cached instances directly.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.mobile.ssnap.SsnapActivity;
import com.amazon.mobile.ssnap.SsnapActivity_MembersInjector;
import com.amazon.mobile.ssnap.SsnapFragmentImpl;
import com.amazon.mobile.ssnap.SsnapFragmentImpl_MembersInjector;
import com.amazon.mobile.ssnap.api.DispatcherImpl;
import com.amazon.mobile.ssnap.api.DispatcherImpl_MembersInjector;
import com.amazon.mobile.ssnap.api.LaunchManager;
import com.amazon.mobile.ssnap.api.LaunchManagerImpl;
import com.amazon.mobile.ssnap.api.LaunchManagerImpl_MembersInjector;
import com.amazon.mobile.ssnap.api.LinkManager;
import com.amazon.mobile.ssnap.api.SsnapFeatureLifecycleListener;
import com.amazon.mobile.ssnap.api.SsnapServiceImpl;
import com.amazon.mobile.ssnap.api.SsnapServiceImpl_MembersInjector;
import com.amazon.mobile.ssnap.canary.SsnapCanaryExecutor;
import com.amazon.mobile.ssnap.canary.SsnapCanaryExecutor_MembersInjector;
import com.amazon.mobile.ssnap.clientstore.ClientStore;
import com.amazon.mobile.ssnap.clientstore.dagger.ClientStoreModule;
import com.amazon.mobile.ssnap.clientstore.dagger.ClientStoreModule_ProvideCertificateStoreFactory;
import com.amazon.mobile.ssnap.clientstore.dagger.ClientStoreModule_ProvideFileSignatureValidatorFactory;
import com.amazon.mobile.ssnap.clientstore.dagger.ClientStoreModule_ProvideSignatureStoreFactory;
import com.amazon.mobile.ssnap.clientstore.delegate.DeveloperHooksDelegate;
import com.amazon.mobile.ssnap.clientstore.delegate.MarketplaceDelegate;
import com.amazon.mobile.ssnap.clientstore.delegate.MetricsDelegate;
import com.amazon.mobile.ssnap.clientstore.delegate.WeblabDelegate;
import com.amazon.mobile.ssnap.clientstore.developerhooks.DeveloperHooks;
import com.amazon.mobile.ssnap.clientstore.filestore.FileStore;
import com.amazon.mobile.ssnap.internal.FileSignatureValidator;
import com.amazon.mobile.ssnap.clientstore.signaturevalidation.FileSignatureValidatorImpl;
import com.amazon.mobile.ssnap.clientstore.util.ClientStorePlatform;
import com.amazon.mobile.ssnap.debug.DebugSettings;
import com.amazon.mobile.ssnap.debug.DebugUtils;
import com.amazon.mobile.ssnap.debug.DebugUtils_MembersInjector;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.event.SSNAPEventTranslator;
import com.amazon.mobile.ssnap.event.SSNAPEventTranslator_MembersInjector;
import com.amazon.mobile.ssnap.internal.MShopCrashDetectionHelper;
import com.amazon.mobile.ssnap.internal.ReactExceptionHandler;
import com.amazon.mobile.ssnap.internal.ReactExceptionHandler_MembersInjector;
import com.amazon.mobile.ssnap.internal.core.Core;
import com.amazon.mobile.ssnap.internal.core.CoreManager;
import com.amazon.mobile.ssnap.internal.core.Core_MembersInjector;
import com.amazon.mobile.ssnap.internal.core.ReactInstanceManagerFactory;
import com.amazon.mobile.ssnap.internal.security.SecureContentValidator;
import com.amazon.mobile.ssnap.internal.security.SecurityModule;
import com.amazon.mobile.ssnap.internal.security.SecurityModule_ProvideSecureContentValidatorFactory;
import com.amazon.mobile.ssnap.linking.LinkManagerImpl;
import com.amazon.mobile.ssnap.linking.LinkManagerImpl_MembersInjector;
import com.amazon.mobile.ssnap.metrics.ClickStreamMetricEventParser;
import com.amazon.mobile.ssnap.metrics.DcmMetricsHelper;
import com.amazon.mobile.ssnap.metrics.MetricEventParser;
import com.amazon.mobile.ssnap.metrics.NexusMetricEventParser;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.modules.AppInfoModule;
import com.amazon.mobile.ssnap.modules.AppInfoModule_MembersInjector;
import com.amazon.mobile.ssnap.modules.AppNavigationModule;
import com.amazon.mobile.ssnap.modules.AppNavigationModule_MembersInjector;
import com.amazon.mobile.ssnap.modules.DispatcherModule;
import com.amazon.mobile.ssnap.modules.DispatcherModule_MembersInjector;
import com.amazon.mobile.ssnap.modules.EnvironmentModule;
import com.amazon.mobile.ssnap.modules.EnvironmentModule_MembersInjector;
import com.amazon.mobile.ssnap.modules.FeatureStoreModule;
import com.amazon.mobile.ssnap.modules.FeatureStoreModule_MembersInjector;
import com.amazon.mobile.ssnap.modules.MetricLoggerModule;
import com.amazon.mobile.ssnap.modules.MetricLoggerModule_MembersInjector;
import com.amazon.mobile.ssnap.modules.MetricModule;
import com.amazon.mobile.ssnap.modules.MetricModule_MembersInjector;
import com.amazon.mobile.ssnap.modules.SsnapDebugModule;
import com.amazon.mobile.ssnap.modules.SsnapDebugModule_MembersInjector;
import com.amazon.mobile.ssnap.modules.SsnapReactPackage;
import com.amazon.mobile.ssnap.modules.SsnapReactPackage_MembersInjector;
import com.amazon.mobile.ssnap.modules.fling.FlingRegion;
import com.amazon.mobile.ssnap.modules.fling.FlingRegion_MembersInjector;
import com.amazon.mobile.ssnap.modules.fling.ReactFlingGestureListenerManager;
import com.amazon.mobile.ssnap.mshop.featureintegration.DebugConfigurationFileManager;
import com.amazon.mobile.ssnap.mshop.featureintegration.DebugConfigurationFileManager_Factory;
import com.amazon.mobile.ssnap.mshop.featureintegration.FIFLaunchMetricLogger;
import com.amazon.mobile.ssnap.mshop.featureintegration.FIFLaunchMetricLogger_MembersInjector;
import com.amazon.mobile.ssnap.mshop.featureintegration.FIFSignatureValidator;
import com.amazon.mobile.ssnap.mshop.featureintegration.FIFSignatureValidator_Factory;
import com.amazon.mobile.ssnap.mshop.featureintegration.FeatureIntegrationFileManager;
import com.amazon.mobile.ssnap.mshop.featureintegration.FeatureIntegrationFileManager_MembersInjector;
import com.amazon.mobile.ssnap.mshop.featureintegration.MShopFeatureManager;
import com.amazon.mobile.ssnap.mshop.featureintegration.abs.AbsFeatureConfigImpl;
import com.amazon.mobile.ssnap.mshop.featureintegration.abs.AbsFeatureConfigImpl_MembersInjector;
import com.amazon.mobile.ssnap.mshop.featureintegration.abs.AbsSegmentResolver;
import com.amazon.mobile.ssnap.mshop.featureintegration.abs.AbsSegmentResolver_Factory;
import com.amazon.mobile.ssnap.network.MShopReactOkHttpClientFactory;
import com.amazon.mobile.ssnap.network.MShopReactOkHttpClientFactory_Factory;
import com.amazon.mobile.ssnap.network.MShopUserAgentNetworkInterceptor;
import com.amazon.mobile.ssnap.network.RetryNetworkInterceptor;
import com.amazon.mobile.ssnap.network.RetryNetworkInterceptor_MembersInjector;
import com.amazon.mobile.ssnap.prefetch.PrefetchManagerImpl;
import com.amazon.mobile.ssnap.prefetch.PrefetchManagerImpl_Factory;
import com.amazon.mobile.ssnap.startup.AbsApplicationDomainPingTask;
import com.amazon.mobile.ssnap.startup.AbsApplicationDomainPingTask_MembersInjector;
import com.amazon.mobile.ssnap.startup.CleanStoresStartupTask;
import com.amazon.mobile.ssnap.startup.CleanStoresStartupTask_MembersInjector;
import com.amazon.mobile.ssnap.startup.CookieWriterStartupTask;
import com.amazon.mobile.ssnap.startup.CookieWriterStartupTask_MembersInjector;
import com.amazon.mobile.ssnap.startup.FetchFeatureIntegrationFileStartupTask;
import com.amazon.mobile.ssnap.startup.FetchFeatureIntegrationFileStartupTask_MembersInjector;
import com.amazon.mobile.ssnap.startup.SsnapInitializerImpl;
import com.amazon.mobile.ssnap.startup.SsnapInitializerImpl_MembersInjector;
import com.amazon.mobile.ssnap.startup.StartupTasksRegistration;
import com.amazon.mobile.ssnap.startup.StartupTasksRegistration_MembersInjector;
import com.amazon.mobile.ssnap.startup.WarmingStartupTask;
import com.amazon.mobile.ssnap.startup.WarmingStartupTask_MembersInjector;
import com.amazon.mobile.ssnap.util.Availability;
import com.amazon.mobile.ssnap.util.CookieWriter;
import com.amazon.mobile.ssnap.util.DataStore;
import com.amazon.mobile.ssnap.util.SsnapPlatform;
import com.amazon.mobile.ssnap.weblab.WeblabRegistration;
import com.amazon.mobile.ssnap.weblab.WeblabRegistration_MembersInjector;
import com.google.common.eventbus.EventBus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Concrete SsnapComponent. Every field below is assigned once in initialize and never reassigned,
 * so the graph is fixed after construction. A second component from create() has its own separate
 * set of cached instances, because each DoubleCheck wrapper belongs to one component object.
 */
public final class DaggerSsnapComponent implements SsnapComponent {
  /**
   * Shared HTTP client from the network module. The same provider is passed to the client store
   * and to the certificate, signature and feature integration file stores, so through DoubleCheck
   * they all draw on one OkHttpClient.
   */
  private Provider<OkHttpClient> provideNetworkClientProvider;

  private Provider<MetricsFactory> provideMetricsFactoryProvider;

  /**
   * The platform provider feeds the metrics delegate, availability, the client store, the cookie
   * writer, the feature integration file store and many injectors. getSsnapPlatform also exposes
   * it.
   */
  private Provider<SsnapPlatform> provideSsnapPlatformProvider;

  /**
   * Debuggability reaches the metrics and developer hooks delegates, prefetch, the core manager
   * and many injectors. getDebuggability also returns it.
   */
  private Provider<Debuggability> provideDebuggabilityProvider;

  private Provider<MetricsDelegate> providesMetricsDelegateProvider;

  private Provider<MarketplaceDelegate> providesMarketplaceDelegateProvider;

  /**
   * SsnapMetricsHelper is built from the metrics and marketplace delegates. Most stores and
   * injectors below take it, so they all report through one helper instance.
   */
  private Provider<SsnapMetricsHelper> provideSsnapMetricsHelperProvider;

  private Provider<Availability> provideAvailabilityProvider;

  private Provider<DataStore> provideDataStoreProvider;

  /**
   * Members injectors fill the injectable fields of an object that was constructed elsewhere. They
   * hold providers rather than a cached instance, and they can be applied to any number of
   * targets.
   */
  private MembersInjector<AppInfoModule> appInfoModuleMembersInjector;

  private MembersInjector<CleanStoresStartupTask> cleanStoresStartupTaskMembersInjector;

  /**
   * The certificate, signature and feature integration stores all have type FileStore, so the
   * compiler cannot catch one being passed in another's slot. Only the field used at each call in
   * initialize tells them apart.
   */
  private Provider<FileStore> provideCertificateStoreProvider;

  private Provider<FileStore> provideSignatureStoreProvider;

  private Provider<ClientStorePlatform> provideClientStorePlatformProvider;

  private Provider<DeveloperHooks> provideDeveloperHooksProvider;

  private Provider<DeveloperHooksDelegate> provideDeveloperHooksDelegateProvider;

  /**
   * This validator is assembled from the secure content validator, the certificate and signature
   * stores, the metrics helper and the developer hooks. The FIF signature validator wraps it, and
   * the feature integration file store in turn takes that wrapper.
   */
  private Provider<FileSignatureValidator> provideFileSignatureValidatorProvider;

  private Provider<FileStore> provideFeatureIntegFileStoreProvider;

  private Provider<FIFSignatureValidator> fIFSignatureValidatorProvider;

  private Provider<SecureContentValidator> provideSecureContentValidatorProvider;

  private Provider<DebugSettings> provideDebugSettingsProvider;

  private Provider<DebugConfigurationFileManager> debugConfigurationFileManagerProvider;

  private Provider<WeblabDelegate> providesWeblabDelegateProvider;

  /**
   * The client store is shared by the React instance manager factory, the feature manager, the
   * cleanup and ping tasks, the feature store module, the fragment, debug utils and the feature
   * integration file manager injector.
   */
  private Provider<ClientStore> provideClientStoreProvider;

  private MembersInjector<DebugUtils> debugUtilsMembersInjector;

  private Provider<DebugUtils> provideDebugUtilsProvider;

  private Provider<FeatureIntegrationFileManager> provideFeatureIntegrationFileManagerProvider;

  private Provider<CookieWriter> provideCookieWriterProvider;

  private MembersInjector<CookieWriterStartupTask> cookieWriterStartupTaskMembersInjector;

  private MembersInjector<FetchFeatureIntegrationFileStartupTask> fetchFeatureIntegrationFileStartupTaskMembersInjector;

  /**
   * The prefetch manager goes to the OkHttp client factory, the debug module injector and the
   * service injector, so all three see the same instance.
   */
  private Provider<PrefetchManagerImpl> prefetchManagerImplProvider;

  private MembersInjector<AbsApplicationDomainPingTask> absApplicationDomainPingTaskMembersInjector;

  private Provider<MShopFeatureManager> provideMShopFeatureManagerProvider;

  private Provider<MShopReactOkHttpClientFactory> mShopReactOkHttpClientFactoryProvider;

  private Provider<ReactInstanceManagerFactory> provideReactInstanceManagerFactoryProvider;

  private MembersInjector<Core> coreMembersInjector;

  private Provider<CoreManager> provideCoreManagerProvider;

  private MembersInjector<FeatureStoreModule> featureStoreModuleMembersInjector;

  private MembersInjector<FIFLaunchMetricLogger> fIFLaunchMetricLoggerMembersInjector;

  private Provider<SsnapFeatureLifecycleListener> provideSsnapFeatureLifecycleListenerProvider;

  private MembersInjector<LaunchManagerImpl> launchManagerImplMembersInjector;

  private Provider<LaunchManager> provideLaunchManagerProvider;

  /**
   * LinkManagerImpl is both supplied by the module through this provider and fillable through
   * linkManagerImplMembersInjector. This component does not pass that injector to the module
   * factory.
   */
  private Provider<LinkManagerImpl> provideLinkManagerImplProvider;

  private MembersInjector<LinkManagerImpl> linkManagerImplMembersInjector;

  private Provider<DcmMetricsHelper> provideMetricsHelperProvider;

  private MembersInjector<MetricModule> metricModuleMembersInjector;

  private MembersInjector<ReactExceptionHandler> reactExceptionHandlerMembersInjector;

  private MembersInjector<SsnapActivity> ssnapActivityMembersInjector;

  private MembersInjector<SsnapDebugModule> ssnapDebugModuleMembersInjector;

  private MembersInjector<SsnapFragmentImpl> ssnapFragmentImplMembersInjector;

  private MembersInjector<SsnapReactPackage> ssnapReactPackageMembersInjector;

  private Provider<ReactFlingGestureListenerManager> provideReactFlingGestureListenerManagerProvider;

  private MembersInjector<FlingRegion> flingRegionMembersInjector;

  private MembersInjector<WarmingStartupTask> warmingStartupTaskMembersInjector;

  private MembersInjector<AppNavigationModule> appNavigationModuleMembersInjector;

  private MembersInjector<RetryNetworkInterceptor> retryNetworkInterceptorMembersInjector;

  /**
   * The event bus is shared by the DispatcherImpl injector and the dispatcher module injector.
   */
  private Provider<EventBus> provideEventBusProvider;

  private Provider<DispatcherImpl> provideDispatcherProvider;

  private MembersInjector<DispatcherImpl> dispatcherImplMembersInjector;

  private MembersInjector<DispatcherModule> dispatcherModuleMembersInjector;

  private MembersInjector<EnvironmentModule> environmentModuleMembersInjector;

  private Provider<MetricEventParser> provideMetricEventParserProvider;

  private Provider<ClickStreamMetricEventParser> provideClickStreamMetricEventParserProvider;

  private Provider<NexusMetricEventParser> provideNexusMetricEventParserProvider;

  private MembersInjector<MetricLoggerModule> metricLoggerModuleMembersInjector;

  private MembersInjector<StartupTasksRegistration> startupTasksRegistrationMembersInjector;

  private Provider<WeblabRegistration> provideWeblabRegistrationProvider;

  private MembersInjector<FeatureIntegrationFileManager> featureIntegrationFileManagerMembersInjector;

  private MembersInjector<WeblabRegistration> weblabRegistrationMembersInjector;

  private MembersInjector<SSNAPEventTranslator> sSNAPEventTranslatorMembersInjector;

  private Provider<AbsSegmentResolver> absSegmentResolverProvider;

  private MembersInjector<AbsFeatureConfigImpl> absFeatureConfigImplMembersInjector;

  private MembersInjector<SsnapCanaryExecutor> ssnapCanaryExecutorMembersInjector;

  private Provider<LinkManager> provideLinkManagerProvider;

  private MembersInjector<SsnapServiceImpl> ssnapServiceImplMembersInjector;

  private Provider<StartupTasksRegistration> provideStartupTaskRegistrationProvider;

  private MembersInjector<SsnapInitializerImpl> ssnapInitializerImplMembersInjector;

  /**
   * The constructor is private, so instances come only from Builder.build. That method ensures
   * every module field is non-null before initialize reads it.
   */
  private DaggerSsnapComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns a builder with no modules set. Any module left unset is created with its no-argument
   * constructor in build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Shortcut for a component built entirely from default modules. Each call yields an independent
   * graph with its own cached singletons.
   */
  public static SsnapComponent create() {
    return builder().build();
  }

  /**
   * Links every provider and injector in dependency order. Each create call captures the current
   * value of the fields it is given, so a field must be assigned before any later line passes it.
   * Moving a line above one of its inputs would hand null to the factory instead of a provider.
   */
  private void initialize(final Builder builder) {

    // The platform comes first because it needs nothing beyond the module, and the AppInfoModule
    // injector on the next step and many later steps read it.
    this.provideSsnapPlatformProvider =
        DoubleCheck.provider(SsnapModule_ProvideSsnapPlatformFactory.create(builder.ssnapModule));

    this.appInfoModuleMembersInjector =
        AppInfoModule_MembersInjector.create(provideSsnapPlatformProvider);

    // The metrics factory and debuggability are set before the metrics delegate, which takes both
    // of them plus the platform.
    this.provideMetricsFactoryProvider =
        DoubleCheck.provider(SsnapModule_ProvideMetricsFactoryFactory.create(builder.ssnapModule));

    this.provideDebuggabilityProvider =
        DoubleCheck.provider(SsnapModule_ProvideDebuggabilityFactory.create(builder.ssnapModule));

    // builder.delegateProvider supplies the delegates. Here it also receives the three providers
    // above, so the metrics delegate sees the same platform and debuggability singletons as
    // everything else.
    this.providesMetricsDelegateProvider =
        DoubleCheck.provider(
            DelegateProvider_ProvidesMetricsDelegateFactory.create(
                builder.delegateProvider,
                provideMetricsFactoryProvider,
                provideDebuggabilityProvider,
                provideSsnapPlatformProvider));

    this.providesMarketplaceDelegateProvider =
        DoubleCheck.provider(
            DelegateProvider_ProvidesMarketplaceDelegateFactory.create(builder.delegateProvider));

    // The metrics helper needs both delegates, which is why the marketplace delegate is created
    // just before it.
    this.provideSsnapMetricsHelperProvider =
        DoubleCheck.provider(
            SsnapModule_ProvideSsnapMetricsHelperFactory.create(
                builder.ssnapModule,
                providesMetricsDelegateProvider,
                providesMarketplaceDelegateProvider));

    // Availability depends on the metrics helper and the platform. The cleanup, cookie writer,
    // warming, startup registration, service and initializer wiring use it later.
    this.provideAvailabilityProvider =
        DoubleCheck.provider(
            SsnapModule_ProvideAvailabilityFactory.create(
                builder.ssnapModule,
                provideSsnapMetricsHelperProvider,
                provideSsnapPlatformProvider));

    this.provideDataStoreProvider =
        DoubleCheck.provider(SsnapModule_ProvideDataStoreFactory.create(builder.ssnapModule));

    // The debug settings and the debug configuration file manager must precede the developer hooks
    // delegate, which takes both along with debuggability.
    this.provideDebugSettingsProvider =
        DoubleCheck.provider(SsnapModule_ProvideDebugSettingsFactory.create(builder.ssnapModule));

    this.debugConfigurationFileManagerProvider =
        DoubleCheck.provider(
            DebugConfigurationFileManager_Factory.create(provideDebuggabilityProvider));

    this.provideDeveloperHooksDelegateProvider =
        DoubleCheck.provider(
            DelegateProvider_ProvideDeveloperHooksDelegateFactory.create(
                builder.delegateProvider,
                provideDebuggabilityProvider,
                provideDebugSettingsProvider,
                debugConfigurationFileManagerProvider));

    this.providesWeblabDelegateProvider =
        DoubleCheck.provider(
            DelegateProvider_ProvidesWeblabDelegateFactory.create(builder.delegateProvider));

    // The network client is assigned here because the client store on the next step is its first
    // consumer.
    this.provideNetworkClientProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideNetworkClientFactory.create(builder.networkModule));

    // The client store takes seven arguments: the module, four delegates, the platform and the
    // network client. Every one of them is assigned above this point.
    this.provideClientStoreProvider =
        DoubleCheck.provider(
            SsnapModule_ProvideClientStoreFactory.create(
                builder.ssnapModule,
                provideDeveloperHooksDelegateProvider,
                providesMetricsDelegateProvider,
                providesWeblabDelegateProvider,
                providesMarketplaceDelegateProvider,
                provideSsnapPlatformProvider,
                provideNetworkClientProvider));

    // The cleanup task injector comes after the client store, the last of its four inputs to be
    // assigned.
    this.cleanStoresStartupTaskMembersInjector =
        CleanStoresStartupTask_MembersInjector.create(
            provideAvailabilityProvider,
            provideDataStoreProvider,
            provideClientStoreProvider,
            provideSsnapPlatformProvider);

    // The cookie writer depends on the platform and availability. Its task injector on the next
    // step needs only the writer.
    this.provideCookieWriterProvider =
        DoubleCheck.provider(
            SsnapModule_ProvideCookieWriterFactory.create(
                builder.ssnapModule, provideSsnapPlatformProvider, provideAvailabilityProvider));

    this.cookieWriterStartupTaskMembersInjector =
        CookieWriterStartupTask_MembersInjector.create(provideCookieWriterProvider);

    this.provideFeatureIntegrationFileManagerProvider =
        DoubleCheck.provider(
            SsnapModule_ProvideFeatureIntegrationFileManagerFactory.create(builder.ssnapModule));

    // The feature manager combines the client store, the marketplace delegate and the feature
    // integration file manager. The React instance manager factory, DebugUtils, LaunchManagerImpl
    // and LinkManagerImpl wiring below all take it.
    this.provideMShopFeatureManagerProvider =
        DoubleCheck.provider(
            SsnapModule_ProvideMShopFeatureManagerFactory.create(
                builder.ssnapModule,
                provideClientStoreProvider,
                providesMarketplaceDelegateProvider,
                provideFeatureIntegrationFileManagerProvider));

    // The prefetch manager is created before the OkHttp client factory, which takes it together
    // with debuggability and the metrics helper.
    this.prefetchManagerImplProvider =
        DoubleCheck.provider(
            PrefetchManagerImpl_Factory.create(
                provideDebuggabilityProvider, provideSsnapMetricsHelperProvider));

    this.mShopReactOkHttpClientFactoryProvider =
        DoubleCheck.provider(
            MShopReactOkHttpClientFactory_Factory.create(
                provideDebuggabilityProvider,
                prefetchManagerImplProvider,
                provideSsnapMetricsHelperProvider));

    // The React instance manager factory takes eight providers plus the module, so it sits after
    // all of them. The Core, DebugUtils, LaunchManagerImpl and WarmingStartupTask injectors reuse
    // this one cached factory.
    this.provideReactInstanceManagerFactoryProvider =
        DoubleCheck.provider(
            SsnapModule_ProvideReactInstanceManagerFactoryFactory.create(
                builder.ssnapModule,
                provideDebugSettingsProvider,
                provideDebuggabilityProvider,
                provideMShopFeatureManagerProvider,
                provideClientStoreProvider,
                provideSsnapMetricsHelperProvider,
                provideAvailabilityProvider,
                provideSsnapPlatformProvider,
                mShopReactOkHttpClientFactoryProvider));

    this.coreMembersInjector =
        Core_MembersInjector.create(
            provideReactInstanceManagerFactoryProvider,
            provideSsnapMetricsHelperProvider,
            provideDebuggabilityProvider);

    // The core manager needs only debuggability. Core objects themselves are filled by
    // coreMembersInjector and are not created here.
    this.provideCoreManagerProvider =
        DoubleCheck.provider(
            SsnapModule_ProvideCoreManagerFactory.create(
                builder.ssnapModule, provideDebuggabilityProvider));

    // The secure content validator comes from the security module and needs only the metrics
    // helper. It is the first input of the file signature validator below.
    this.provideSecureContentValidatorProvider =
        DoubleCheck.provider(
            SecurityModule_ProvideSecureContentValidatorFactory.create(
                builder.securityModule, provideSsnapMetricsHelperProvider));

    this.provideClientStorePlatformProvider =
        DoubleCheck.provider(
            SsnapModule_ProvideClientStorePlatformFactory.create(
                builder.ssnapModule, provideSsnapPlatformProvider));

    // The certificate and signature stores take identical argument lists; only their factory
    // classes differ. Keep each factory paired with its own field.
    this.provideCertificateStoreProvider =
        DoubleCheck.provider(
            ClientStoreModule_ProvideCertificateStoreFactory.create(
                builder.clientStoreModule,
                provideNetworkClientProvider,
                provideSsnapMetricsHelperProvider,
                providesMarketplaceDelegateProvider,
                provideClientStorePlatformProvider));

    this.provideSignatureStoreProvider =
        DoubleCheck.provider(
            ClientStoreModule_ProvideSignatureStoreFactory.create(
                builder.clientStoreModule,
                provideNetworkClientProvider,
                provideSsnapMetricsHelperProvider,
                providesMarketplaceDelegateProvider,
                provideClientStorePlatformProvider));

    this.provideDeveloperHooksProvider =
        DoubleCheck.provider(
            SsnapModule_ProvideDeveloperHooksFactory.create(
                builder.ssnapModule, provideDeveloperHooksDelegateProvider));

    // The file signature validator needs the secure content validator, both stores and the
    // developer hooks, which is why those four are assigned just above.
    this.provideFileSignatureValidatorProvider =
        DoubleCheck.provider(
            ClientStoreModule_ProvideFileSignatureValidatorFactory.create(
                builder.clientStoreModule,
                provideSecureContentValidatorProvider,
                provideCertificateStoreProvider,
                provideSignatureStoreProvider,
                provideSsnapMetricsHelperProvider,
                provideDeveloperHooksProvider));

    this.fIFSignatureValidatorProvider =
        DoubleCheck.provider(
            FIFSignatureValidator_Factory.create(
                provideFileSignatureValidatorProvider, provideSsnapMetricsHelperProvider));

    // The feature integration file store sits downstream of the whole signature chain. It receives
    // the FIF signature validator along with the network client, the metrics helper, the
    // marketplace delegate and the platform.
    this.provideFeatureIntegFileStoreProvider =
        DoubleCheck.provider(
            SsnapModule_ProvideFeatureIntegFileStoreFactory.create(
                builder.ssnapModule,
                provideNetworkClientProvider,
                provideSsnapMetricsHelperProvider,
                providesMarketplaceDelegateProvider,
                fIFSignatureValidatorProvider,
                provideSsnapPlatformProvider));

    // The DebugUtils injector can be created only after the feature integration file store, the
    // last of its six inputs to be assigned.
    this.debugUtilsMembersInjector =
        DebugUtils_MembersInjector.create(
            provideReactInstanceManagerFactoryProvider,
            provideCoreManagerProvider,
            provideClientStoreProvider,
            provideFeatureIntegrationFileManagerProvider,
            provideMShopFeatureManagerProvider,
            provideFeatureIntegFileStoreProvider);

    this.fetchFeatureIntegrationFileStartupTaskMembersInjector =
        FetchFeatureIntegrationFileStartupTask_MembersInjector.create(
            provideFeatureIntegrationFileManagerProvider,
            provideDebugSettingsProvider,
            provideDebuggabilityProvider);

    this.absApplicationDomainPingTaskMembersInjector =
        AbsApplicationDomainPingTask_MembersInjector.create(provideClientStoreProvider);

    this.featureStoreModuleMembersInjector =
        FeatureStoreModule_MembersInjector.create(
            provideClientStoreProvider,
            provideSsnapMetricsHelperProvider,
            provideDebuggabilityProvider,
            provideDebugSettingsProvider);

    this.fIFLaunchMetricLoggerMembersInjector =
        FIFLaunchMetricLogger_MembersInjector.create(
            provideFeatureIntegrationFileManagerProvider, provideSsnapMetricsHelperProvider);

    // DebugUtils is also available as a module-provided singleton. This provider and the injector
    // above are separate bindings, and the component never applies one to the other's instance.
    this.provideDebugUtilsProvider =
        DoubleCheck.provider(SsnapModule_ProvideDebugUtilsFactory.create(builder.ssnapModule));

    this.provideSsnapFeatureLifecycleListenerProvider =
        DoubleCheck.provider(
            SsnapModule_ProvideSsnapFeatureLifecycleListenerFactory.create(
                builder.ssnapModule, provideDebuggabilityProvider));

    // The LaunchManagerImpl injector takes seven providers, including the DebugUtils and lifecycle
    // listener providers assigned just above.
    this.launchManagerImplMembersInjector =
        LaunchManagerImpl_MembersInjector.create(
            provideMShopFeatureManagerProvider,
            provideSsnapMetricsHelperProvider,
            provideDebugSettingsProvider,
            provideDebugUtilsProvider,
            provideDebuggabilityProvider,
            provideReactInstanceManagerFactoryProvider,
            provideSsnapFeatureLifecycleListenerProvider);

    // The LaunchManager comes from the module alone. The link manager, activity, debug module,
    // fragment, canary and service injectors below all share this one instance.
    this.provideLaunchManagerProvider =
        DoubleCheck.provider(SsnapModule_ProvideLaunchManagerFactory.create(builder.ssnapModule));

    this.linkManagerImplMembersInjector =
        LinkManagerImpl_MembersInjector.create(
            provideMShopFeatureManagerProvider,
            provideLaunchManagerProvider);

    // This provider yields DcmMetricsHelper, a different type from SsnapMetricsHelper. Only the
    // MetricModule injector uses it.
    this.provideMetricsHelperProvider =
        DoubleCheck.provider(SsnapModule_ProvideMetricsHelperFactory.create(builder.ssnapModule));

    this.metricModuleMembersInjector =
        MetricModule_MembersInjector.create(provideMetricsHelperProvider);

    this.reactExceptionHandlerMembersInjector =
        ReactExceptionHandler_MembersInjector.create(provideSsnapMetricsHelperProvider);

    this.ssnapActivityMembersInjector =
        SsnapActivity_MembersInjector.create(
            provideLaunchManagerProvider, provideSsnapMetricsHelperProvider);

    this.ssnapDebugModuleMembersInjector =
        SsnapDebugModule_MembersInjector.create(
            provideCoreManagerProvider,
            provideSsnapMetricsHelperProvider,
            provideDebugSettingsProvider,
            provideDebugUtilsProvider,
            provideLaunchManagerProvider,
            provideFeatureIntegrationFileManagerProvider,
            prefetchManagerImplProvider);

    this.ssnapFragmentImplMembersInjector =
        SsnapFragmentImpl_MembersInjector.create(
            provideCoreManagerProvider,
            provideLaunchManagerProvider,
            provideDebuggabilityProvider,
            provideClientStoreProvider,
            provideSsnapMetricsHelperProvider);

    this.ssnapReactPackageMembersInjector =
        SsnapReactPackage_MembersInjector.create(provideDebuggabilityProvider);

    // The fling gesture listener manager is cached, so every FlingRegion injected by this
    // component receives the same manager.
    this.provideReactFlingGestureListenerManagerProvider =
        DoubleCheck.provider(
            SsnapModule_ProvideReactFlingGestureListenerManagerFactory.create(builder.ssnapModule));

    this.flingRegionMembersInjector =
        FlingRegion_MembersInjector.create(provideReactFlingGestureListenerManagerProvider);

    this.warmingStartupTaskMembersInjector =
        WarmingStartupTask_MembersInjector.create(
            provideAvailabilityProvider, provideReactInstanceManagerFactoryProvider);

    this.appNavigationModuleMembersInjector =
        AppNavigationModule_MembersInjector.create(provideCoreManagerProvider);

    this.retryNetworkInterceptorMembersInjector =
        RetryNetworkInterceptor_MembersInjector.create(provideSsnapMetricsHelperProvider);

    // The event bus must exist before both dispatcher injectors. DispatcherImpl gets the bus
    // injected, while the dispatcher module receives both the bus and the module-provided
    // DispatcherImpl.
    this.provideEventBusProvider =
        DoubleCheck.provider(SsnapModule_ProvideEventBusFactory.create(builder.ssnapModule));

    this.dispatcherImplMembersInjector =
        DispatcherImpl_MembersInjector.create(provideEventBusProvider);

    // The provided DispatcherImpl is also passed to the event translator and service injectors, so
    // they share the instance the dispatcher module sees.
    this.provideDispatcherProvider =
        DoubleCheck.provider(SsnapModule_ProvideDispatcherFactory.create(builder.ssnapModule));

    this.dispatcherModuleMembersInjector =
        DispatcherModule_MembersInjector.create(provideEventBusProvider, provideDispatcherProvider);

    this.environmentModuleMembersInjector =
        EnvironmentModule_MembersInjector.create(provideDebuggabilityProvider);

    // The three event parsers are kept in separate providers. The first two take the metrics
    // factory and the nexus parser takes only the module. All three feed the metric logger module
    // injector.
    this.provideMetricEventParserProvider =
        DoubleCheck.provider(
            SsnapModule_ProvideMetricEventParserFactory.create(
                builder.ssnapModule, provideMetricsFactoryProvider));

    this.provideClickStreamMetricEventParserProvider =
        DoubleCheck.provider(
            SsnapModule_ProvideClickStreamMetricEventParserFactory.create(
                builder.ssnapModule, provideMetricsFactoryProvider));

    this.provideNexusMetricEventParserProvider =
        DoubleCheck.provider(
            SsnapModule_ProvideNexusMetricEventParserFactory.create(builder.ssnapModule));

    this.metricLoggerModuleMembersInjector =
        MetricLoggerModule_MembersInjector.create(
            provideMetricsFactoryProvider,
            provideMetricEventParserProvider,
            provideClickStreamMetricEventParserProvider,
            provideNexusMetricEventParserProvider,
            provideDebuggabilityProvider,
            provideSsnapMetricsHelperProvider);

    this.startupTasksRegistrationMembersInjector =
        StartupTasksRegistration_MembersInjector.create(
            provideAvailabilityProvider,
            provideDebuggabilityProvider,
            provideSsnapMetricsHelperProvider);

    // Weblab registration is assigned before the feature integration file manager injector and the
    // initializer injector, both of which take it.
    this.provideWeblabRegistrationProvider =
        DoubleCheck.provider(SsnapModule_ProvideWeblabRegistrationFactory.create(builder.ssnapModule));

    this.featureIntegrationFileManagerMembersInjector =
        FeatureIntegrationFileManager_MembersInjector.create(
            provideSsnapPlatformProvider,
            provideSsnapMetricsHelperProvider,
            provideFeatureIntegFileStoreProvider,
            provideClientStoreProvider,
            provideWeblabRegistrationProvider,
            provideDebuggabilityProvider,
            provideDebugSettingsProvider);

    // The weblab registration injector and the feature integration file manager injector each
    // receive the other's provider. Only provider references are exchanged at this point, so the
    // wiring order creates no cycle.
    this.weblabRegistrationMembersInjector =
        WeblabRegistration_MembersInjector.create(
            provideFeatureIntegrationFileManagerProvider,
            provideSsnapMetricsHelperProvider,
            provideDebuggabilityProvider);

    this.sSNAPEventTranslatorMembersInjector =
        SSNAPEventTranslator_MembersInjector.create(provideDispatcherProvider);

    // This is the only provider here not wrapped in DoubleCheck. Each get() therefore asks the
    // factory for a new resolver, and every AbsFeatureConfigImpl injection receives its own.
    this.absSegmentResolverProvider =
        AbsSegmentResolver_Factory.create(
            providesMarketplaceDelegateProvider, provideSsnapPlatformProvider);

    this.absFeatureConfigImplMembersInjector =
        AbsFeatureConfigImpl_MembersInjector.create(
            providesWeblabDelegateProvider, absSegmentResolverProvider);

    this.ssnapCanaryExecutorMembersInjector =
        SsnapCanaryExecutor_MembersInjector.create(
            provideLaunchManagerProvider,
            provideSsnapPlatformProvider,
            provideSsnapMetricsHelperProvider);

    // LinkManager is derived from LinkManagerImpl, so the implementation provider is assigned
    // first and handed to the module factory.
    this.provideLinkManagerImplProvider =
        DoubleCheck.provider(SsnapModule_ProvideLinkManagerImplFactory.create(builder.ssnapModule));

    this.provideLinkManagerProvider =
        DoubleCheck.provider(
            SsnapModule_ProvideLinkManagerFactory.create(
                builder.ssnapModule, provideLinkManagerImplProvider));

    // The service injector takes seven providers, including the link manager assigned just above,
    // the dispatcher and the prefetch manager.
    this.ssnapServiceImplMembersInjector =
        SsnapServiceImpl_MembersInjector.create(
            provideAvailabilityProvider,
            provideDebuggabilityProvider,
            provideLaunchManagerProvider,
            provideLinkManagerProvider,
            provideDispatcherProvider,
            provideSsnapPlatformProvider,
            prefetchManagerImplProvider);

    this.provideStartupTaskRegistrationProvider =
        DoubleCheck.provider(SsnapModule_ProvideStartupTaskRegistrationFactory.create(builder.ssnapModule));

    // The initializer injector comes last because it takes the startup task registration provider
    // created on the previous step.
    this.ssnapInitializerImplMembersInjector =
        SsnapInitializerImpl_MembersInjector.create(
            provideAvailabilityProvider,
            provideDebuggabilityProvider,
            provideWeblabRegistrationProvider,
            provideStartupTaskRegistrationProvider);
  }

  /**
   * Each inject overload hands its argument to the injector for that exact parameter type. Java
   * picks the overload from the argument's compile-time type, so the declared type decides which
   * injector runs.
   */
  @Override
  public void inject(AppInfoModule appInfoModule) {
    appInfoModuleMembersInjector.injectMembers(appInfoModule);
  }

  @Override
  public void inject(CleanStoresStartupTask cleanStoresStartupTask) {
    cleanStoresStartupTaskMembersInjector.injectMembers(cleanStoresStartupTask);
  }

  @Override
  public void inject(CookieWriterStartupTask cookieWriterStartupTask) {
    cookieWriterStartupTaskMembersInjector.injectMembers(cookieWriterStartupTask);
  }

  @Override
  public void inject(Core core) {
    coreMembersInjector.injectMembers(core);
  }

  /**
   * DataStore has nothing to fill. The no-op injector leaves the object as it is, and the call
   * still succeeds.
   */
  @Override
  public void inject(DataStore dataStore) {
    MembersInjectors.<DataStore>noOp().injectMembers(dataStore);
  }

  @Override
  public void inject(DebugUtils debugUtils) {
    debugUtilsMembersInjector.injectMembers(debugUtils);
  }

  @Override
  public void inject(FetchFeatureIntegrationFileStartupTask fetchFeatureIntegrationFileStartupTask) {
    fetchFeatureIntegrationFileStartupTaskMembersInjector.injectMembers(fetchFeatureIntegrationFileStartupTask);
  }

  @Override
  public void inject(AbsApplicationDomainPingTask absApplicationDomainPingTask) {
    absApplicationDomainPingTaskMembersInjector.injectMembers(absApplicationDomainPingTask);
  }

  @Override
  public void inject(FeatureStoreModule featureStoreModule) {
    featureStoreModuleMembersInjector.injectMembers(featureStoreModule);
  }

  @Override
  public void inject(FIFLaunchMetricLogger fIFLaunchMetricLogger) {
    fIFLaunchMetricLoggerMembersInjector.injectMembers(fIFLaunchMetricLogger);
  }

  /**
   * The no-op injector leaves this validator unchanged, as it does for DataStore.
   */
  @Override
  public void inject(FileSignatureValidatorImpl fileSignatureValidatorImpl) {
    MembersInjectors.<FileSignatureValidatorImpl>noOp().injectMembers(fileSignatureValidatorImpl);
  }

  @Override
  public void inject(LaunchManagerImpl launchManagerImpl) {
    launchManagerImplMembersInjector.injectMembers(launchManagerImpl);
  }

  @Override
  public void inject(LinkManagerImpl linkManagerImpl) {
    linkManagerImplMembersInjector.injectMembers(linkManagerImpl);
  }

  @Override
  public void inject(MetricModule metricModule) {
    metricModuleMembersInjector.injectMembers(metricModule);
  }

  /**
   * The no-op injector leaves the crash detection helper unchanged.
   */
  @Override
  public void inject(MShopCrashDetectionHelper mShopCrashDetectionHelper) {
    MembersInjectors.<MShopCrashDetectionHelper>noOp().injectMembers(mShopCrashDetectionHelper);
  }

  /**
   * The no-op injector leaves the user agent interceptor unchanged.
   */
  @Override
  public void inject(MShopUserAgentNetworkInterceptor mShopUserAgentNetworkInterceptor) {
    MembersInjectors.<MShopUserAgentNetworkInterceptor>noOp().injectMembers(mShopUserAgentNetworkInterceptor);
  }

  @Override
  public void inject(ReactExceptionHandler reactExceptionHandler) {
    reactExceptionHandlerMembersInjector.injectMembers(reactExceptionHandler);
  }

  @Override
  public void inject(SsnapActivity ssnapActivity) {
    ssnapActivityMembersInjector.injectMembers(ssnapActivity);
  }

  @Override
  public void inject(SsnapDebugModule ssnapDebugModule) {
    ssnapDebugModuleMembersInjector.injectMembers(ssnapDebugModule);
  }

  @Override
  public void inject(SsnapFragmentImpl ssnapFragmentImpl) {
    ssnapFragmentImplMembersInjector.injectMembers(ssnapFragmentImpl);
  }

  @Override
  public void inject(FlingRegion flingRegion) {
    flingRegionMembersInjector.injectMembers(flingRegion);
  }

  @Override
  public void inject(SsnapReactPackage ssnapReactPackage) {
    ssnapReactPackageMembersInjector.injectMembers(ssnapReactPackage);
  }

  @Override
  public void inject(WarmingStartupTask warmingStartupTask) {
    warmingStartupTaskMembersInjector.injectMembers(warmingStartupTask);
  }

  @Override
  public void inject(AppNavigationModule appNavigationModule) {
    appNavigationModuleMembersInjector.injectMembers(appNavigationModule);
  }

  @Override
  public void inject(RetryNetworkInterceptor retryNetworkInterceptor) {
    retryNetworkInterceptorMembersInjector.injectMembers(retryNetworkInterceptor);
  }

  @Override
  public void inject(DispatcherImpl dispatcherImpl) {
    dispatcherImplMembersInjector.injectMembers(dispatcherImpl);
  }

  @Override
  public void inject(DispatcherModule dispatcherModule) {
    dispatcherModuleMembersInjector.injectMembers(dispatcherModule);
  }

  @Override
  public void inject(EnvironmentModule environmentModule) {
    environmentModuleMembersInjector.injectMembers(environmentModule);
  }

  @Override
  public void inject(MetricLoggerModule metricLoggerModule) {
    metricLoggerModuleMembersInjector.injectMembers(metricLoggerModule);
  }

  @Override
  public void inject(StartupTasksRegistration startupTasksRegistration) {
    startupTasksRegistrationMembersInjector.injectMembers(startupTasksRegistration);
  }

  @Override
  public void inject(FeatureIntegrationFileManager featureIntegrationFileManager) {
    featureIntegrationFileManagerMembersInjector.injectMembers(featureIntegrationFileManager);
  }

  @Override
  public void inject(WeblabRegistration weblabRegistration) {
    weblabRegistrationMembersInjector.injectMembers(weblabRegistration);
  }

  @Override
  public void inject(SSNAPEventTranslator sSNAPEventTranslator) {
    sSNAPEventTranslatorMembersInjector.injectMembers(sSNAPEventTranslator);
  }

  @Override
  public void inject(AbsFeatureConfigImpl absFeatureConfigImpl) {
    absFeatureConfigImplMembersInjector.injectMembers(absFeatureConfigImpl);
  }

  @Override
  public void inject(SsnapCanaryExecutor ssnapCanaryExecutor) {
    ssnapCanaryExecutorMembersInjector.injectMembers(ssnapCanaryExecutor);
  }

  @Override
  public void inject(SsnapServiceImpl ssnapServiceImpl) {
    ssnapServiceImplMembersInjector.injectMembers(ssnapServiceImpl);
  }

  @Override
  public void inject(SsnapInitializerImpl ssnapInitializerImpl) {
    ssnapInitializerImplMembersInjector.injectMembers(ssnapInitializerImpl);
  }

  /**
   * Returns the DoubleCheck-cached instance. Repeated calls, and every object injected with the
   * same binding, see the same Availability.
   */
  @Override
  public Availability getAvailability() {
    return provideAvailabilityProvider.get();
  }

  @Override
  public Debuggability getDebuggability() {
    return provideDebuggabilityProvider.get();
  }

  @Override
  public DebugSettings getDebugSettings() {
    return provideDebugSettingsProvider.get();
  }

  @Override
  public FeatureIntegrationFileManager getFeatureIntegrationFileManager() {
    // Returns the module-provided file manager. This component does not run
    // featureIntegrationFileManagerMembersInjector on that instance.
    return provideFeatureIntegrationFileManagerProvider.get();
  }

  @Override
  public SsnapMetricsHelper getSsnapMetricsHelper() {
    return provideSsnapMetricsHelperProvider.get();
  }

  @Override
  public SsnapPlatform getSsnapPlatform() {
    return provideSsnapPlatformProvider.get();
  }

  /**
   * Collects optional module instances. Any setter may be skipped or called more than once; the
   * last non-null value wins.
   */
  public static final class Builder {
    private SsnapModule ssnapModule;

    private ClientStoreModule clientStoreModule;

    private NetworkModule networkModule;

    private DelegateProvider delegateProvider;

    private SecurityModule securityModule;

    private Builder() {}

    /**
     * Fills each missing module with its no-argument constructor, then constructs the component.
     * For example, builder().networkModule(n).build() keeps n and creates a fresh SsnapModule,
     * DelegateProvider, SecurityModule and ClientStoreModule. Calling build twice on one Builder
     * yields two components that share the module objects but keep separate cached singletons.
     */
    public SsnapComponent build() {
      if (ssnapModule == null) {
        this.ssnapModule = new SsnapModule();
      }
      if (delegateProvider == null) {
        this.delegateProvider = new DelegateProvider();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (securityModule == null) {
        this.securityModule = new SecurityModule();
      }
      if (clientStoreModule == null) {
        this.clientStoreModule = new ClientStoreModule();
      }
      return new DaggerSsnapComponent(this);
    }

    public Builder ssnapModule(SsnapModule ssnapModule) {
      // checkNotNull throws NullPointerException on null, so a null argument fails here and is not
      // replaced by a default in build.
      this.ssnapModule = Preconditions.checkNotNull(ssnapModule);
      return this;
    }

    public Builder clientStoreModule(ClientStoreModule clientStoreModule) {
      // Same null rule. This module supplies the certificate store, signature store and file
      // signature validator bindings.
      this.clientStoreModule = Preconditions.checkNotNull(clientStoreModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      // Same null rule. This module supplies only the shared OkHttpClient binding.
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder delegateProvider(DelegateProvider delegateProvider) {
      // Same null rule. This object supplies the metrics, marketplace, developer hooks and weblab
      // delegates.
      this.delegateProvider = Preconditions.checkNotNull(delegateProvider);
      return this;
    }

    public Builder securityModule(SecurityModule securityModule) {
      // Same null rule. This module supplies only the secure content validator binding.
      this.securityModule = Preconditions.checkNotNull(securityModule);
      return this;
    }
  }
}
