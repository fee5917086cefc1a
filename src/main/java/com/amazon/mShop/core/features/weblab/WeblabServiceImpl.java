package com.amazon.mShop.core.features.weblab;

import android.content.Context;
import android.util.Log;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.core.services.context.ContextService;
import com.amazon.core.services.weblab.Weblab;
import com.amazon.core.services.weblab.WeblabService;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.core.features.wrappers.MetricsHelper;
import com.amazon.mShop.latency.StartupLatencyLogger;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.util.Util;
import com.amazon.mShop.weblab.AccessTrackingWeblab;
import com.amazon.mShop.weblab.DefaultWeblab;
import com.amazon.mShop.weblab.RedstoneWeblabController;
import com.amazon.mShop.weblab.WeblabDataProvider;
import com.amazon.mShop.weblab.WeblabStateMetricsLogger;
import com.amazon.mShop.weblab.WeblabTestSupportHelper;
import com.amazon.mshop.testsupport.weblab.WeblabTestSupportProvider;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.rio.j2me.client.persistence.DataStore;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.weblab.mobile.IMobileWeblab;
import com.amazon.weblab.mobile.IMobileWeblabClient;
import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.Set;

public class WeblabServiceImpl implements WeblabService, RedstoneWeblabController.MigrationService, RedstoneWeblabController.SyncUpdateListener {
    private static final String TAG = WeblabServiceImpl.class.getSimpleName();
    /**
     * Held by initializeWeblabClient and addWeblab so that a registration cannot interleave with
     * client initialization; resetWeblabClient and lookups do not take it.
     */
    private final Object mInitLock = new Object();
    private final WeblabStateMetricsLogger weblabStateMetricsLogger;
    private final WeblabTestSupportHelper testSupport;
    private final WeblabClient weblabClient;
    private final WeblabRegistry weblabRegistry;
    private final WeblabInstrumentation weblabInstrumentation;
    private final SafeStartupTreatmentStore safeStartupTreatmentStore;

    /**
     * Runs on every completed sync, whatever the result says, and finalizes the same store that
     * decorates each weblab returned by getWeblabInstance.
     */
    @Override
    public void onSyncComplete(RedstoneWeblabController.SyncUpdateResult result) {
        safeStartupTreatmentStore.finalizeStartupWeblabs();
    }

    /**
     * Field initializers run in textual order, so testSupport must come before the registry and
     * the registry before the client that is built on it. Tests can pass an instance with replaced
     * fields to the package-private constructor.
     */
    static class Dependencies {
        WeblabStateMetricsLogger weblabStateMetricsLogger = new WeblabStateMetricsLogger();
        WeblabTestSupportHelper testSupport = new WeblabTestSupportHelper();
        WeblabRegistry weblabRegistry = new WeblabRegistry(testSupport, Weblabs::getWeblabs);
        WeblabClient weblabClient = new WeblabClient(testSupport, weblabRegistry);
        WeblabInstrumentation weblabInstrumentation = new WeblabInstrumentationImpl(new MetricsHelper("TorriFenWeblabService"));
        SafeStartupTreatmentStore safeStartupTreatmentStore = new SafeStartupTreatmentStore();
    }

    /**
     * Only this constructor registers the sync listeners. It does so after this(...) has assigned
     * every field, so a callback never sees a null safeStartupTreatmentStore.
     */
    public WeblabServiceImpl() {
        this(new Dependencies());
        RedstoneWeblabController.getInstance().addSyncUpdateListener(this);
        addWeblabAllocationSyncupListener();
    }

    /**
     * Instances built here get no sync callbacks unless the caller registers them.
     */
    WeblabServiceImpl(Dependencies dependencies) {
        this.weblabStateMetricsLogger = dependencies.weblabStateMetricsLogger;
        this.testSupport = dependencies.testSupport;
        this.weblabClient = dependencies.weblabClient;
        this.weblabRegistry = dependencies.weblabRegistry;
        this.weblabInstrumentation = dependencies.weblabInstrumentation;
        this.safeStartupTreatmentStore = dependencies.safeStartupTreatmentStore;
    }

    /**
     * An IllegalStateException from the lookup is recorded and replaced by a DefaultWeblab fixed
     * to defaultTreatment. A null defaultTreatment, or a null instance from getWeblabInstance,
     * makes the WeblabImpl constructor throw IllegalArgumentException, which is not caught here.
     */
    @Override
    public Weblab getWeblab(String realWeblabName, String defaultTreatment) {
        Weblab finalWeblab = null;
        try {
            finalWeblab = new WeblabImpl(getWeblabInstance(realWeblabName, defaultTreatment), defaultTreatment);
        } catch (IllegalStateException e) {
            // Gracefully fall back to the default treatment if the weblab cannot be resolved.

            // log failure.
            weblabInstrumentation.handleInvalidWeblab(realWeblabName, e);
            finalWeblab = new WeblabImpl(new DefaultWeblab(realWeblabName, defaultTreatment),
                    defaultTreatment);
        }
        return finalWeblab;
    }

    /**
     * Get a Weblab treatment without sending a client/marketplace trigger.
     * The weblab must be in the allowlist of {@link AppStartWeblabUtil}.
     * @param weblabName
     * @param defaultTreatment
     * @return treatment
     */
    public String getTreatmentAndCacheForAppStartWithoutTrigger(String weblabName, String defaultTreatment) {
        // A weblab that is not allowlisted returns the default straight away, with no cache read
        // and no access tracking.
        if (!AppStartWeblabUtil.isTheWeblabInAllowlist(weblabName)) {
            Log.w(TAG, "weblab: " + weblabName + " is not in the allowlist(AppStartWeblabUtil)");
            return defaultTreatment;
        }

        // In safe mode the default wins even over test-support overrides and cached values.
        if (ShopKitProvider.getService(ApplicationInformation.class).isSafeMode()) {
            return defaultTreatment;
        }

        // 1. check if the treatment has been overridden
        String treatment = getWeblabTestSupportProvider().getTreatment(weblabName);

        // 2. read the cached treatment
        if (treatment == null) {
            // For a customer-based weblab with no signed-in account this stays null, so the caller
            // gets the default rather than any value saved for another account.
            String cachedTreatment = null;
            if (AppStartWeblabUtil.isTheWeblabInAllowlistACustomerBasedWeblab(weblabName)){
                String currentCustomer = SSOUtil.getCurrentAccount(
                        (ShopKitProvider.getService(ContextService.class).getAppContext()));

                if (!Util.isEmpty(currentCustomer)){
                    // Built the same way as the key storeCustomerBasedWeblabTreatments writes, so
                    // each account reads only its own saved treatment.
                    String key = AppStartWeblabUtil.wrapKeyWithDirectedId(weblabName, currentCustomer);
                    cachedTreatment = WeblabCacheManager.getInstance().getTreatmentFromCache(key, defaultTreatment);
                }
            }
            else{
                cachedTreatment = WeblabCacheManager.getInstance().getTreatmentFromCache(weblabName, defaultTreatment);
            }
            // For example, a cache miss that yields null returns defaultTreatment; a cached "T1"
            // returns "T1".
            treatment = cachedTreatment != null ? cachedTreatment : defaultTreatment;
        }

        // The returned value is reported through AccessTrackingWeblab, as reads in
        // getWeblabInstance are, but no trigger is recorded on this path.
        Log.d(TAG, "getTreatmentAtAppStartWithoutTrigger treatment: " + treatment);

        // Track the access to the treatment
        return new AccessTrackingWeblab(new DefaultWeblab(weblabName, treatment),
                ShopKitProvider.getService(StartupLatencyLogger.class)).getTreatmentAssignment();
    }

    /**
     * Get a Weblab treatment and send a client/marketplace trigger, but the trigger event will not be sent immediately,
     * it will be sent after the cache is updated, and only if the latest treatment matches the cached treatment.
     * The weblab must be in the allowlist of {@link AppStartWeblabUtil}
     * @param weblabName
     * @param defaultTreatment
     * @return treatment
     */
    public String getTreatmentAndCacheForAppStartWithTrigger(String weblabName, String defaultTreatment) {
        // Both early returns happen before the listener is registered, so these cases never send a
        // trigger.
        if (!AppStartWeblabUtil.isTheWeblabInAllowlist(weblabName)) {
            Log.w(TAG, "weblab: " + weblabName + " is not in the allowlist(AppStartWeblabUtil)");
            return defaultTreatment;
        }

        if (ShopKitProvider.getService(ApplicationInformation.class).isSafeMode()) {
            return defaultTreatment;
        }

        // The key decides which saved entry the listener later compares; with no signed-in account
        // it stays the bare weblab name.
        String key = weblabName;

        // Append customer id to the key for customer based weblab
        if (AppStartWeblabUtil.isTheWeblabInAllowlistACustomerBasedWeblab(key)) {
            String currentCustomer = SSOUtil.getCurrentAccount(
                    (ShopKitProvider.getService(ContextService.class).getAppContext()));
            if (!Util.isEmpty(currentCustomer)){
                key = AppStartWeblabUtil.wrapKeyWithDirectedId(weblabName, currentCustomer);
            }
        }

        final String finalDefaultTreatment = defaultTreatment;
        final String finalKey = key;
        // Each call adds its own listener, and that listener removes itself on the first
        // cache-update event. A call therefore produces at most one trigger check.
        WeblabCacheManager.CacheUpdatedListener listener = new WeblabCacheManager.CacheUpdatedListener() {
            @Override
            public void onCacheUpdated() {
                WeblabCacheManager.getInstance().delCacheUpdateListener(this);

                // The marketplace is read when the event fires, not when
                // getTreatmentAndCacheForAppStartWithTrigger was called.
                Marketplace currentMarketplace = ShopKitProvider.getService(Localization.class).getCurrentMarketplace();
                // Get the latest treatment from disk after cacheUpdated.
                String latestTreatment = WeblabCacheManager.getInstance().getTreatmentFromDiskOrDefault(finalKey, finalDefaultTreatment, currentMarketplace);
                // Get the cached treatment for comparison
                String cachedTreatment = WeblabCacheManager.getInstance().getTreatmentFromMemoryCache(finalKey, currentMarketplace);

                Log.d(TAG,"getTreatmentAtAppStartWithTrigger key: " + finalKey +
                        " marketplace: " + currentMarketplace.getMarketplaceName() +
                        " latestTreatment: " + latestTreatment +
                        " cachedTreatment: " + cachedTreatment);


                // A trigger is sent only if the freshly saved value equals the value in memory.
                // For example, memory "T1" and disk "T1" triggers; memory "T1" and disk "T2" does
                // not. A null memory value never matches.
                if(latestTreatment.equals(cachedTreatment)){
                    // The trigger goes through getWeblab with the plain weblab name, so it is
                    // recorded on the live weblab, not on the cache key.
                    getWeblab(weblabName, finalDefaultTreatment).trigger();
                }
            }
        };

        // The listener is registered before the treatment is read and returned.
        WeblabCacheManager.getInstance().addCacheUpdateListener(listener);

        Log.d(TAG, "getTreatmentAtAppStartWithTrigger key: " + key);
        // The returned value goes through the same allowlist, safe-mode, override and cache steps
        // as the no-trigger variant.
        return getTreatmentAndCacheForAppStartWithoutTrigger(weblabName, defaultTreatment);
    }

    /**
     * Reads the live treatment through getWeblab without recording a trigger;
     * getTreatmentWithTrigger records one in the same backing call.
     */
    public String getTreatmentWithoutTrigger(String weblabName, String defaultTreatment) {
        return getWeblab(weblabName, defaultTreatment).getTreatment();
    }

    public String getTreatmentWithTrigger(String weblabName, String defaultTreatment) {
        return getWeblab(weblabName, defaultTreatment).triggerAndGetTreatment();
    }

    /**
     * A new provider is created on each call; it is package-private so tests can substitute one.
     */
    WeblabTestSupportProvider getWeblabTestSupportProvider() {
        return new WeblabTestSupportProvider();
    }

    /**
     * Adapts an IMobileWeblab to the Weblab interface and keeps the caller's default treatment
     * alongside it. Both constructor arguments must be non-null, or checkArgument throws
     * IllegalArgumentException.
     */
    static class WeblabImpl implements Weblab {
        private final IMobileWeblab backingWeblab;
        private final String defaultTreatment;

        WeblabImpl(IMobileWeblab backingWeblab, String defaultTreatment) {
            Preconditions.checkArgument(backingWeblab != null, "weblab is null");
            Preconditions.checkArgument(defaultTreatment != null, "defaultTreatment is null");
            this.backingWeblab = backingWeblab;
            this.defaultTreatment = defaultTreatment;
        }

        @Override
        public String getName() {
            return backingWeblab.getName();
        }

        @Override
        public String getTreatment() {
            return backingWeblab.getTreatmentAssignment();
        }

        @Override
        public String getDefaultTreatment() {
            return defaultTreatment;
        }

        @Override
        public void trigger() {
            backingWeblab.recordTrigger();
        }

        @Override
        public String triggerAndGetTreatment() {
            // One backing call both records the trigger and returns the assignment, rather than a
            // separate read and trigger.
            return backingWeblab.getTreatmentAndRecordTrigger().getTreatment();
        }
    }

    @Override
    public IMobileWeblabClient initializeWeblabClient(String clientId,
                                                      WeblabDataProvider weblabDataProvider) {
        synchronized (mInitLock) {
            return weblabClient.initializeWeblabClient(clientId, weblabDataProvider);
        }
    }

    @Override
    public void resetWeblabClient(WeblabDataProvider weblabDataProvider) {
        // Unlike initialization, the reset does not take mInitLock.
        weblabClient.resetWeblabClient(weblabDataProvider);
    }

    @Override
    public IMobileWeblab getWeblabInstance(String realWeblabName, String defaultTreatment) {
        IMobileWeblabClient client = weblabClient.getWeblabClient();
        IMobileWeblab weblab;
        // An override applies even before the client is initialized, and it bypasses the client
        // entirely.
        String weblabOverrideTreatment = testSupport.getTreatmentForWeblab(realWeblabName);
        if (weblabOverrideTreatment != null) {
            Log.d(TAG, String.format(
                    "Using TestSupportCoreOverride for weblab:%s treatment:%s",
                    realWeblabName, weblabOverrideTreatment));
            weblab = new DefaultWeblab(realWeblabName, weblabOverrideTreatment);
        } else if (client == null) {
            // Every read made before initialization is logged and answered with the caller's
            // default.
            weblabStateMetricsLogger.logBeforeInitWeblab(realWeblabName);
            weblab = new DefaultWeblab(realWeblabName, defaultTreatment);
        } else {
            // The client's result goes straight to decorate, which passes a null through
            // unchanged.
            weblab = client.getWeblab(realWeblabName);
        }

        return decorate(weblab);
    }

    private IMobileWeblab decorate(IMobileWeblab weblab) {
        if (weblab == null) {
            return null;
        }
        // Access tracking wraps the weblab first, and the safe-startup store wraps the outside, so
        // the store's decoration sees every access.
        AccessTrackingWeblab accessTrackingWeblab = new AccessTrackingWeblab(weblab, ShopKitProvider.getService(StartupLatencyLogger.class));
        IMobileWeblab decoratedWeblab = safeStartupTreatmentStore.decorateWeblab(accessTrackingWeblab);
        return decoratedWeblab;
    }

    /**
     * Fetches the {@link Set} of registered {@link com.amazon.weblab.mobile.IMobileWeblab} names from the
     * client.
     *
     * @return the {@link Set} of registered {@link com.amazon.weblab.mobile.IMobileWeblab} names.
     */
    @Override
    public Set<String> getRegisteredWeblabNames(){
        IMobileWeblabClient client = weblabClient.getWeblabClient();
        // Before the client is initialized this returns an empty set instead of failing.
        return client != null ? client.getIMobileWeblabClientAttributes().getWeblabs().keySet() : Collections.<String>emptySet();
    }

    @Override
    public boolean addWeblab(String weblabName, String defaultTreatment) throws IllegalArgumentException {
        synchronized (mInitLock) {
            // Passes the current client, which is null before initialization, to the registry
            // while holding the same lock as initializeWeblabClient.
            return weblabRegistry.addWeblab(weblabClient.getWeblabClient(), weblabName, defaultTreatment);
        }
    }

    /**
     * Add a listener that will listen at the finish of weblab allocation sync-up with redstone sync-up.
     * Store the treatment of a session-based weblab in {@link DataStore} after the weblab allocation syncup.
     * Note: resolve the weblab list that needs to be stored in this syncup in {@link AppStartWeblabUtil}.
     */
    private void addWeblabAllocationSyncupListener() {
        RedstoneWeblabController.getInstance().addWeblabAllocationSyncupListener(new RedstoneWeblabController.SyncUpdateListener() {
            @Override
            public void onSyncComplete(RedstoneWeblabController.SyncUpdateResult result) {
                // Failed syncs change nothing. The cache-update event is dispatched only after
                // both sets are saved, so listeners from
                // getTreatmentAndCacheForAppStartWithTrigger read the new disk values.
                if (result.isSuccess()) {
                    storeSessionBasedWeblabTreatments(AppStartWeblabUtil.SESSION_BASED_WEBLAB_NAMES);
                    storeCustomerBasedWeblabTreatments(AppStartWeblabUtil.CUSTOMER_BASED_WEBLAB_NAMES);
                    WeblabCacheManager.getInstance().dispatchCacheUpdateEvent();
                }
            }
        });
    }

    /**
     * Store the treatment of a session-based weblab in {@link DataStore}
     */
    void storeSessionBasedWeblabTreatments(Set<String> weblabNames) {
        Log.d(TAG, "storeSessionBasedWeblabTreatments");
        // Values are stored under the current marketplace; readers in onCacheUpdated pass a
        // marketplace too, so each marketplace keeps separate entries.
        Marketplace currentMarketplace = ShopKitProvider.getService(Localization.class).getCurrentMarketplace();
        DataStore dataStore = Platform.Factory.getInstance().getDataStore();
        for (String name : weblabNames) {
            // Reading through getTreatment records no trigger; triggers are sent only by the
            // app-start listeners.
            String treatment = Weblabs.getWeblab(name).getTreatment();
            Log.d(TAG, "storeSessionBasedWeblabTreatments name: " + name + " treatment: " + treatment);
            dataStore.putString(name, treatment, currentMarketplace);
        }
    }

    /**
     * Store the treatment of customer-based weblab in {@link DataStore}
     */
    void storeCustomerBasedWeblabTreatments(Set<String> weblabNames) {
        Log.d(TAG, "storeCustomerBasedWeblabTreatments");
        Context context = ShopKitProvider.getService(ContextService.class).getAppContext();
        String directedId = SSOUtil.getCurrentAccount(context);
        // With no signed-in account, nothing is saved for customer-based weblabs, and earlier
        // entries are left as they were.
        if (Util.isEmpty(directedId)) {
            Log.d(TAG, "storeCustomerBasedWeblabTreatments directedId is null");
            return;
        }

        Marketplace currentMarketplace = ShopKitProvider.getService(Localization.class).getCurrentMarketplace();
        DataStore dataStore = Platform.Factory.getInstance().getDataStore();
        for (String name : weblabNames) {
            String treatment = Weblabs.getWeblab(name).getTreatment();
            // Uses the same name-plus-account key that the app-start readers build.
            String key = AppStartWeblabUtil.wrapKeyWithDirectedId(name, directedId);
            Log.d(TAG, "storeCustomerBasedWeblabTreatments name: " + name + " treatment: " + treatment);
            dataStore.putString(key, treatment, currentMarketplace);
        }
    }
}
