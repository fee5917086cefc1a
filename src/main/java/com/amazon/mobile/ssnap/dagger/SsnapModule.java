/*
 * Supplies most of the shared objects of the SSNAP graph and pulls in ClientStoreModule's
 * bindings. Every @Provides method here is @Singleton, so each object is built the first time
 * something in the component asks for it and then reused. SsnapPlatform feeds ClientStorePlatform,
 * both file stores, Availability, CookieWriter and the ClientStore. The metrics helper and
 * delegates feed the file stores and MShopFeatureManager, and ReactInstanceManagerFactory gathers
 * most of these in one place. Methods needing an Android Context fetch it from ShopKitProvider
 * when they run, so ContextService must be registered before the first of them is invoked.
 */
package com.amazon.mobile.ssnap.dagger;

import android.content.Context;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.metrics.dcm.DcmUtil;
import com.amazon.mobile.ssnap.R;
import com.amazon.mobile.ssnap.api.DispatcherImpl;
import com.amazon.mobile.ssnap.api.LaunchManager;
import com.amazon.mobile.ssnap.api.LaunchManagerImpl;
import com.amazon.mobile.ssnap.api.LinkManager;
import com.amazon.mobile.ssnap.api.SsnapFeatureLifecycleListener;
import com.amazon.mobile.ssnap.clientstore.ClientStore;
import com.amazon.mobile.ssnap.clientstore.dagger.ClientStoreModule;
import com.amazon.mobile.ssnap.clientstore.delegate.DeveloperHooksDelegate;
import com.amazon.mobile.ssnap.clientstore.delegate.MarketplaceDelegate;
import com.amazon.mobile.ssnap.clientstore.delegate.MetricsDelegate;
import com.amazon.mobile.ssnap.clientstore.delegate.WeblabDelegate;
import com.amazon.mobile.ssnap.clientstore.developerhooks.DeveloperHooks;
import com.amazon.mobile.ssnap.clientstore.featureintegration.FeatureManager;
import com.amazon.mobile.ssnap.clientstore.filestore.FileStore;
import com.amazon.mobile.ssnap.clientstore.filestore.FileStoreImpl;
import com.amazon.mobile.ssnap.internal.FileSignatureValidator;
import com.amazon.mobile.ssnap.clientstore.util.ClientStorePlatform;
import com.amazon.mobile.ssnap.debug.DebugSettings;
import com.amazon.mobile.ssnap.debug.DebugUtils;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.internal.core.CoreManager;
import com.amazon.mobile.ssnap.internal.core.CoreManagerImpl;
import com.amazon.mobile.ssnap.internal.core.ReactInstanceManagerFactory;
import com.amazon.mobile.ssnap.linking.LinkManagerImpl;
import com.amazon.mobile.ssnap.metrics.ClickStreamMetricEventParser;
import com.amazon.mobile.ssnap.metrics.DcmMetricsHelper;
import com.amazon.mobile.ssnap.metrics.MetricEventParser;
import com.amazon.mobile.ssnap.metrics.NexusMetricEventParser;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.modules.fling.ReactFlingGestureListenerManager;
import com.amazon.mobile.ssnap.mshop.delegate.MShopSsnapFeatureLifecycleListenerImpl;
import com.amazon.mobile.ssnap.mshop.featureintegration.FIFSignatureValidator;
import com.amazon.mobile.ssnap.mshop.featureintegration.FeatureIntegrationFileManager;
import com.amazon.mobile.ssnap.mshop.featureintegration.MShopFeatureManager;
import com.amazon.mobile.ssnap.network.MShopReactOkHttpClientFactory;
import com.amazon.mobile.ssnap.startup.StartupTasksRegistration;
import com.amazon.mobile.ssnap.util.Availability;
import com.amazon.mobile.ssnap.util.CookieWriter;
import com.amazon.mobile.ssnap.util.DataStore;
import com.amazon.mobile.ssnap.util.SsnapPlatform;
import com.amazon.mobile.ssnap.weblab.WeblabRegistration;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.eventbus.AsyncEventBus;
import com.google.common.eventbus.EventBus;

import dagger.Provides;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Executors;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

/**
 * includes merges ClientStoreModule into any component that installs this module, so its bindings
 * need not be listed in SsnapComponent.
 */
@dagger.Module(includes = ClientStoreModule.class)
public class SsnapModule {

    @Provides
    @Singleton
    public LaunchManager provideLaunchManager() {
        return new LaunchManagerImpl();
    }

    @Provides
    @Singleton
    public CoreManager provideCoreManager(Debuggability debuggability) {
        return new CoreManagerImpl(debuggability);
    }

    @Provides
    @Singleton
    public Debuggability provideDebuggability() {
        return new Debuggability();
    }

    @Provides
    @Singleton
    public DebugSettings provideDebugSettings() {
        return new DebugSettings();
    }

    @Provides
    @Singleton
    public DebugUtils provideDebugUtils() {
        return new DebugUtils();
    }

    @Provides
    @Singleton
    public FeatureManager provideFeatureManager(DeveloperHooks developerHooks) {
        return new FeatureManager(developerHooks);
    }

    @Provides
    @Singleton
    public MShopFeatureManager provideMShopFeatureManager(ClientStore clientStore,
                                                         MarketplaceDelegate marketplaceDelegate,
                                                         FeatureIntegrationFileManager fileManager) {
        Context context = obtainAppContext();
        // Only names in the prefetch_featureName_whitelist string-array resource form the
        // whitelist; an empty array gives an empty list, not null. Arrays.asList returns a
        // fixed-size view of the array, so entries cannot be added or removed through it.
        String[] prefetchFeatureNameWhiteList = context.getResources().getStringArray(R.array.prefetch_featureName_whitelist);
        return new MShopFeatureManager(clientStore,
                marketplaceDelegate,
                fileManager,
                Arrays.asList(prefetchFeatureNameWhiteList));
    }

    @Provides
    @Singleton
    public DataStore provideDataStore() {
        return new DataStore("SSNAP");
    }

    @Provides
    @Singleton
    public SsnapPlatform provideSsnapPlatform() {
        return new SsnapPlatform();
    }

    @Provides
    @Deprecated
    @Singleton
    public DcmMetricsHelper provideMetricsHelper() {
        MetricsFactory dcmMetricsFactory = DcmUtil.getDcmMetricsFactory(obtainAppContext());
        ApplicationInformation applicationInformation = ShopKitProvider.getService(ApplicationInformation.class);
        return new DcmMetricsHelper(dcmMetricsFactory, applicationInformation);
    }

    @Provides
    @Singleton
    public SsnapMetricsHelper provideSsnapMetricsHelper(MetricsDelegate metricsDelegate,
                                                        MarketplaceDelegate marketplaceDelegate) {
        return new SsnapMetricsHelper(metricsDelegate, marketplaceDelegate);
    }

    @Provides
    @Named("FeatureIntegFileStore")
    @Singleton
    public FileStore provideFeatureIntegFileStore(
            OkHttpClient okHttpClient,
            SsnapMetricsHelper ssnapMetricsHelper,
            MarketplaceDelegate marketplaceDelegate,
            FIFSignatureValidator signatureValidator,
            SsnapPlatform ssnapPlatform) {
        // Context.getDir creates the directory if it does not exist yet. MODE_PRIVATE limits
        // access to this app.
        File fileStoreLocation = obtainAppContext().getDir(
                "ssnap-feature-integ-file-store", Context.MODE_PRIVATE);
        // The ClientStorePlatform is built here instead of being taken from
        // provideClientStorePlatform. This store therefore holds its own instance carrying the
        // same application name and SSNAP version.
        return new FileStoreImpl(okHttpClient,
                ssnapMetricsHelper,
                marketplaceDelegate,
                fileStoreLocation,
                signatureValidator,
                new ClientStorePlatform(ssnapPlatform.getApplicationName(),
                        ssnapPlatform.getSsnapVersion()));
    }

    /**
     * Differs from the feature-integration store only in its directory and in passing
     * FileSignatureValidator.NO_OP instead of FIFSignatureValidator.
     */
    @Provides
    @Named("PermissionFileStore")
    @Singleton
    public FileStore providePermissionFileStore(
            OkHttpClient okHttpClient,
            SsnapMetricsHelper ssnapMetricsHelper,
            MarketplaceDelegate marketplaceDelegate,
            SsnapPlatform ssnapPlatform) {
        File fileStoreLocation = obtainAppContext().getDir(
                "permission-file-store", Context.MODE_PRIVATE);
        return new FileStoreImpl(okHttpClient,
                ssnapMetricsHelper,
                marketplaceDelegate,
                fileStoreLocation,
                FileSignatureValidator.NO_OP,
                new ClientStorePlatform(ssnapPlatform.getApplicationName(),
                        ssnapPlatform.getSsnapVersion()));
    }

    /**
     * Binds the LinkManager interface to the LinkManagerImpl singleton below, so code injecting
     * either type receives the same object.
     */
    @Provides
    @Singleton
    public LinkManager provideLinkManager(LinkManagerImpl linkManager) {
        return linkManager;
    }

    @Provides
    @Singleton
    public LinkManagerImpl provideLinkManagerImpl() {
        return new LinkManagerImpl();
    }

    @Provides
    @Singleton
    public Availability provideAvailability(SsnapMetricsHelper ssnapMetricsHelper, SsnapPlatform ssnapPlatform) {
        return new Availability(ssnapMetricsHelper, ssnapPlatform);
    }

    /**
     * Requesting this factory forces construction of all eight dependencies, including
     * MShopFeatureManager and ClientStore with their delegates, if none of them exists yet.
     */
    @Provides
    @Singleton
    public ReactInstanceManagerFactory provideReactInstanceManagerFactory(DebugSettings debugSettings,
                                                                          Debuggability debuggability,
                                                                          MShopFeatureManager mShopFeatureManager,
                                                                          ClientStore clientStore,
                                                                          SsnapMetricsHelper ssnapMetricsHelper,
                                                                          Availability availability,
                                                                          SsnapPlatform ssnapPlatform,
                                                                          MShopReactOkHttpClientFactory mShopReactOkHttpClientFactory) {

        return new ReactInstanceManagerFactory(
                debugSettings,
                debuggability,
                mShopFeatureManager,
                clientStore,
                ssnapMetricsHelper,
                availability,
                ssnapPlatform,
                mShopReactOkHttpClientFactory);
    }

    @Provides
    @Singleton
    public ReactFlingGestureListenerManager provideReactFlingGestureListenerManager() {
        return new ReactFlingGestureListenerManager();
    }

    @Provides
    @Singleton
    public CookieWriter provideCookieWriter(SsnapPlatform ssnapPlatform, Availability availability) {
        return new CookieWriter(ssnapPlatform, availability);
    }

    @Provides
    @Singleton
    public DispatcherImpl provideDispatcher() {
        return new DispatcherImpl();
    }

    /**
     * Guava's AsyncEventBus hands each event to subscribers on the executor, so posting does not
     * block the caller. The cached thread pool reuses idle threads and creates new ones with no
     * upper bound.
     */
    @Provides
    @Singleton
    public EventBus provideEventBus() {
        return new AsyncEventBus(Executors.newCachedThreadPool());
    }

    @Provides
    @Singleton
    public MetricsFactory provideMetricsFactory() {
        // MetricEventParser and ClickStreamMetricEventParser both receive this one MetricsFactory
        // through the graph.
        MetricsFactory metricsFactory = AndroidMetricsFactoryImpl.getInstance(obtainAppContext());
        return metricsFactory;
    }

    @Provides
    @Singleton
    public MetricEventParser provideMetricEventParser(MetricsFactory metricsFactory) {
        return new MetricEventParser(metricsFactory);
    }

    @Provides
    @Singleton
    public ClickStreamMetricEventParser provideClickStreamMetricEventParser(MetricsFactory metricsFactory) {
        return new ClickStreamMetricEventParser(metricsFactory);
    }

    @Provides
    @Singleton
    public NexusMetricEventParser provideNexusMetricEventParser() {
        return new NexusMetricEventParser();
    }

    @Provides
    @Singleton
    public StartupTasksRegistration provideStartupTaskRegistration() {
        return new StartupTasksRegistration();
    }

    @Provides
    @Singleton
    public FeatureIntegrationFileManager provideFeatureIntegrationFileManager() {
        return new FeatureIntegrationFileManager();
    }

    @Provides
    @Singleton
    public SsnapFeatureLifecycleListener provideSsnapFeatureLifecycleListener(Debuggability debuggability) {
        return new MShopSsnapFeatureLifecycleListenerImpl(debuggability);
    }

    @Provides
    @Singleton
    public ClientStorePlatform provideClientStorePlatform(SsnapPlatform ssnapPlatform) {
        // Uses the same name and version pair that the two FileStore bindings build inline, so a
        // change in what SsnapPlatform reports affects all three.
        return new ClientStorePlatform(ssnapPlatform.getApplicationName(), ssnapPlatform.getSsnapVersion());
    }

    @Provides
    @Singleton
    public WeblabRegistration provideWeblabRegistration() {
        return new WeblabRegistration();
    }

    @Provides
    @Singleton
    public DeveloperHooks provideDeveloperHooks(DeveloperHooksDelegate developerHooksDelegate) {
        return new DeveloperHooks(developerHooksDelegate);
    }

    @Provides
    @Singleton
    public ClientStore provideClientStore(DeveloperHooksDelegate developerHooksDelegate,
                                          MetricsDelegate metricsDelegate,
                                          WeblabDelegate weblabDelegate,
                                          MarketplaceDelegate marketplaceDelegate,
                                          SsnapPlatform ssnapPlatform,
                                          OkHttpClient okHttpClient) {
        // The builder takes the platform's application name and SSNAP version, the four delegates
        // and the OkHttpClient binding. The same OkHttpClient binding is also passed to both
        // FileStores.
        ClientStore clientStore = ClientStore
                .builder()
                .appName(ssnapPlatform.getApplicationName())
                .platformVersion(ssnapPlatform.getSsnapVersion())
                .developerHooksDelegate(developerHooksDelegate)
                .weblabDelegate(weblabDelegate)
                .metricsDelegate(metricsDelegate)
                .marketplaceDelegate(marketplaceDelegate)
                .okHttpClient(okHttpClient)
                .build();
        return clientStore;
    }

    /**
     * Looks up ContextService on every call instead of caching it. It serves the Context-needing
     * providers above.
     */
    private Context obtainAppContext() {
        return ShopKitProvider.getService(ContextService.class).getAppContext();
    }
}
