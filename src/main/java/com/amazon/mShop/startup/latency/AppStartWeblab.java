package com.amazon.mShop.startup.latency;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.core.services.context.ContextService;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.crash.CrashLoopDetector;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.util.Util;
import com.amazon.mShop.weblab.AccessTrackingWeblab;
import com.amazon.mShop.weblab.DefaultWeblab;
import com.amazon.mShop.weblab.RedstoneWeblabController;
import com.amazon.mShop.weblab.RedstoneWeblabController.SyncUpdateResult;
import com.amazon.mshop.testsupport.weblab.WeblabTestSupportProvider;
import com.amazon.platform.extension.weblab.Weblab;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.rio.j2me.client.persistence.DataStore;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.weblab.mobile.IMobileWeblab;
import com.google.common.collect.ImmutableSet;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * AppStartWeblab is a wrapper for the Weblab client for the app start scenario.
 */
public class AppStartWeblab {
    /**
     * Created before the allow-list sets below are assigned during class initialization, so the
     * constructor must not read them directly. The listeners touch them only when a sync
     * completes.
     */
    private static AppStartWeblab INSTANCE = new AppStartWeblab();

    /*
     * Allow-list of session-based weblabs whose treatments are cached per marketplace.
     */
    private static final Set<Integer> SESSION_BASED_WEBLAB_IDS = ImmutableSet.<Integer>builder()
            .add(R.id.APPX_ANDROID_BOTTOM_TAB)
            .add(R.id.APPX_ANDROID_BOTTOM_TAB_NEW)
            .add(R.id.MSHOP_WEB_ACTIVITY_MIGRATION)
            .add(R.id.MSHOP_GATEWAY_ACTIVITY_MIGRATION)
            .add(R.id.APPX_ANDROID_TAA_SHELL)
            .add(R.id.APPX_ANDROID_TAA_INNER)
            .add(R.id.APPX_ANDROID_TAA_SINGLE)
            .add(R.id.APPX_CC_NEW_MASTER)
            .add(R.id.APPX_ANDROID_CXI_SHELL)
            .add(R.id.APPX_ANDROID_CXI_INNER)
            .add(R.id.APPX_ANDROID_STATUS_BAR_GRADIENT)
            .add(R.id.APPX_ANDROID_BOTTOM_TABS_TAB_LAYOUT)
            .add(R.id.MSHOP_ANDROID_ROUTING_SERVICE_INITIALIZATION)

            .add(R.id.MSHOP_SHOPKIT_SERVICE_WARMUP)
            .add(R.id.MSHOP_DEPRECATE_SHOPKIT_FRAMEWORK)
            .add(R.id.MSHOP_SHOPKIT_PLUGINS_PARSER)
            .build();

    /**
     * Treatments for these ids are stored per signed-in account. getTreatmentBeforeShopKitReady
     * rejects them. An id listed in both sets is read as customer-based by
     * getTreatmentFetchedFromLastAppStart.
     */
    private static final Set<Integer> CUSTOMER_BASED_WEBLAB_IDS = ImmutableSet.<Integer>builder()
            .add(R.id.APPX_ANDROID_TAA_CUSTOMER_SHELL)
            .add(R.id.APPX_ANDROID_TAA_CUSTOMER_INNER)
            .add(R.id.APPX_ANDROID_TAA_CUSTOMER_SHELL_NEW)
            .add(R.id.APPX_ANDROID_TAA_CUSTOMER_INNER_NEW)
            .add(R.id.APPX_ANDROID_CXI_CUSTOMER_SHELL)
            .add(R.id.APPX_ANDROID_CXI_CUSTOMER_INNER)
            .build();

    /**
     * Backed by a ConcurrentHashMap so listeners can be added while a dispatch loop is iterating.
     * Adding the same listener twice keeps one entry.
     */
    private final Set<CacheUpdatedListener> mCacheUpdatedListeners
                                                = Collections.newSetFromMap(new ConcurrentHashMap<CacheUpdatedListener, Boolean>());

    /**
     * The interface for cache update listener.
     */
    public static interface CacheUpdatedListener {

        /**
         * onCacheUpdated is called when the dataStore has been updated successfully
         * with new weblab treatments.
         */
        public void onCacheUpdated();

        /**
         * onCacheUpdateError is called when cache update failed
         * @param error the error code of cache update
         */
        public void onCacheUpdateError(CacheUpdateError error);
    }

    /**
     * The possible error codes for cache update failed.
     */
    public static enum CacheUpdateError {
        /**
         * The weblab sync failed.
         */
        WEBLAB_SYNC_FAILED,
        /**
         * Invalid sign in marketplace id.
         */
        INVALID_MARKETPLACE,
        /**
         * The sign in marketplace mismatch with weblab sync result.
         */
        MARKETPLACE_MISMATCH,
        /**
         * The user account mismatch with weblab sync result.
         */
        USER_MISMATCH,
    }

    /**
     * The class that is used to indicate the success of cache update validation.
     * If cache update fails, it would carry the error code.
     */
    class SyncValidationResult {
        private boolean mSuccess;
        private CacheUpdateError mError;

        /**
         * error is null exactly when success is true; validateWeblabSyncResult builds it only that
         * way.
         */
        SyncValidationResult(boolean success, CacheUpdateError error) {
            mSuccess = success;
            mError = error;
        }

        boolean isSuccessful() {
            return mSuccess;
        }

        CacheUpdateError getError() {
            return mError;
        }
    }

    /**
     * Get the singleton instance of AppStartWeblab.
     * @return the singleton Instance
     */
    public static AppStartWeblab getInstance() {
        return INSTANCE;
    }

    /**
     * Both listeners validate and then store session and customer treatments. Errors from either
     * one reach onCacheUpdateError, but onCacheUpdated is dispatched only from the
     * allocation-syncup listener.
     */
    AppStartWeblab() {

        RedstoneWeblabController.getInstance().addSyncUpdateListener(
                new RedstoneWeblabController.SyncUpdateListener() {
                    @Override
                    public void onSyncComplete(SyncUpdateResult syncUpdateResult) {

                        // Verify the sign in account and marketplace of the sync result.
                        SyncValidationResult verifyResult = validateWeblabSyncResult(syncUpdateResult);
                        // Stores only when the sync's marketplace and account match the current
                        // ones, so a treatment is never cached under another marketplace or user.
                        if (verifyResult.isSuccessful()) {
                            storeSessionBasedWeblabTreatments(SESSION_BASED_WEBLAB_IDS);
                            storeCustomerBasedWeblabTreatments(CUSTOMER_BASED_WEBLAB_IDS);

                        } else {
                            dispatchCacheUpdateFailedEvent(verifyResult.getError());
                        }
                    }
                });

        RedstoneWeblabController.getInstance().addWeblabAllocationSyncupListener(
                new RedstoneWeblabController.SyncUpdateListener() {
                    @Override
                    public void onSyncComplete(SyncUpdateResult syncUpdateResult) {
                        SyncValidationResult result = validateWeblabSyncResult(syncUpdateResult);
                        if (result.isSuccessful()) {
                            storeSessionBasedWeblabTreatments(SESSION_BASED_WEBLAB_IDS);
                            storeCustomerBasedWeblabTreatments(CUSTOMER_BASED_WEBLAB_IDS);
                            // Dispatched after both stores, so listeners that re-read the cache
                            // see the new values.
                            dispatchCacheUpdateEvent();
                        } else {
                            dispatchCacheUpdateFailedEvent(result.getError());
                        }

                    }
                });
    }

    /**
     * Stores session-based weblab treatments into the DataStore for the current marketplace.
     */
    void storeSessionBasedWeblabTreatments(Set<Integer> ids) {
        // Keyed by the bare weblab name within the current marketplace. Each successful sync
        // overwrites the value that the next app start will read.
        final Marketplace marketplace = ShopKitProvider.getService(Localization.class).getCurrentMarketplace();
        DataStore dataStore = Platform.Factory.getInstance().getDataStore();

        for (Integer weblabId : ids) {
            Weblab weblab = Weblabs.getWeblab(weblabId);
            dataStore.putString(weblab.getName(), weblab.getTreatment(), marketplace);
        }
    }

    /**
     * Stores customer-based weblab treatment into the DataStore. The user's ID
     * is added to the treatment key to differentiate between users. Nothing is
     * stored when no user is signed in.
     */
    void storeCustomerBasedWeblabTreatments(Set<Integer> ids) {
        ContextService contextService = ShopKitProvider.getService(ContextService.class);
        String directedId = SSOUtil.getCurrentAccount(contextService.getAppContext());

        //if customer (user account ID) is not set/available, treatment assignments
        //cannot be persisted as customer-based.
        if (Util.isEmpty(directedId)) {
            return;
        }

        Localization localizeService = ShopKitProvider.getService(Localization.class);
        final Marketplace marketplace = localizeService.getCurrentMarketplace();
        DataStore dataStore = Platform.Factory.getInstance().getDataStore();

        for (Integer weblabId : ids) {
            Weblab weblab = Weblabs.getWeblab(weblabId);
            String weblabName = weblab.getName();
            String treatment = weblab.getTreatment();

            // The account id in the key keeps one user's treatment from being served to another
            // user on the same device.
            dataStore.putString(wrapKeyWithDirectedId(weblabName, directedId), treatment, marketplace);
        }
    }

    /**
     * Checks if the weblab id is in the allow-list for the customer-based weblabs.
     */
    boolean isWeblabInAllowlistForCustomerBasedWeblab(int id) {
        return CUSTOMER_BASED_WEBLAB_IDS.contains(Integer.valueOf(id));
    }

    /**
     * Checks if the weblab id is in the allow-list for the session-based weblabs.
     */
    boolean isWeblabInAllowlistForSessionBasedWeblab(int id) {
        return SESSION_BASED_WEBLAB_IDS.contains(Integer.valueOf(id));
    }

    /**
     * Dispatches an event to all registered clients that an update to the store took place.
     */
    void dispatchCacheUpdateEvent() {
        // Listeners run on the thread that delivers the sync result. An exception from one
        // listener stops the loop for the rest.
        for (CacheUpdatedListener l : mCacheUpdatedListeners) {
            l.onCacheUpdated();
        }
    }

    /**
     * Dispatches an event to registered clients that cache update failed.
     */
    void dispatchCacheUpdateFailedEvent(CacheUpdateError error) {
        for (CacheUpdatedListener l : mCacheUpdatedListeners) {
            l.onCacheUpdateError(error);
        }
    }

    /**
     * A new provider is created per call. A non-null result overrides both the cached treatment
     * and the fallback.
     */
    String getTreatmentForTestSupport(String weblabName) {
        WeblabTestSupportProvider WTS_PROVIDER = new WeblabTestSupportProvider();
        return WTS_PROVIDER.getTreatment(weblabName);
    }

    /**
     * Returns the treatment cached in the DataStore from the last app start.
     * In safe mode the fallback treatment is returned.
     * @param weblabId the weblab id.
     * @param fallback the default treatment
     * @return The treatment of the weblab
     */
    public String getTreatmentFetchedFromLastAppStart(int weblabId, String fallback) {
        String treatment = null;

        ApplicationInformation appInfo = ShopKitProvider.getService(ApplicationInformation.class);
        boolean isSafeMode = appInfo.isSafeMode();
        if (isSafeMode) {
            // This early return also skips the access tracking at the end.
            return fallback;
        }

        Localization localizationService = ShopKitProvider.getService(Localization.class);
        final Marketplace marketplace = localizationService.getCurrentMarketplace();

        DataStore dataStore = Platform.Factory.getInstance().getDataStore();

        Weblab weblab = Weblabs.getWeblab(weblabId);
        String weblabName = weblab.getName();

        String testTreatment = getTreatmentForTestSupport(weblabName);
        if ( testTreatment != null ) {
            treatment = testTreatment;
        } else {
            String weblabKey = null;
            // A customer-based id with no signed-in user leaves weblabKey null, so the fallback is
            // used. Ids in neither allow-list are still read by bare name here, unlike
            // getTreatmentBeforeShopKitReady.
            if (isWeblabInAllowlistForCustomerBasedWeblab(weblabId)) {
                ContextService contextService = ShopKitProvider.getService(ContextService.class);
                String directedId = SSOUtil.getCurrentAccount(contextService.getAppContext());
                if (!Util.isEmpty(directedId)) {
                    weblabKey = wrapKeyWithDirectedId(weblabName, directedId);
                }
            } else {
                weblabKey = weblabName;
            }

            if (weblabKey != null) {
                treatment = dataStore.getString(weblabKey, marketplace);
            }

            if (treatment == null) {
                treatment = fallback;
            }
        }

        // Track access of the weblab treatment.
        IMobileWeblab defaultWeblab = new DefaultWeblab(weblabName, treatment);
        // Reads from test support, the cache and the fallback all pass through access tracking
        // against StartupLatencyLogger.
        IMobileWeblab accessTrackingWeblab = new AccessTrackingWeblab(defaultWeblab, StartupLatencyLogger.getInstance());
        return accessTrackingWeblab.getTreatmentAssignment();
    }

    /**
     * Appends the user's id to the weblabName for customer based assignments.
     */
    String wrapKeyWithDirectedId(String weblabName, String directedId) {
        // For example, name "FOO" and id "abc" give "CUSTOMER_BASED_WEBLAB_TAG_FOO_abc". The
        // prefix keeps these keys apart from session keys, which are bare names.
        return "CUSTOMER_BASED_WEBLAB_TAG_" + weblabName + "_" + directedId;
    }

    /**
     * Adds a listener for when the cached treatments are updated. Returns false for a null listener.
     */
    public boolean addCacheUpdateListener(CacheUpdatedListener listener) {
        if (listener == null) {
            return false;
        }

        // Returns true even when the listener was already registered.
        mCacheUpdatedListeners.add(listener);
        return true;
    }

    /**
     * Checks whether weblab sync is successful and whether the marketplace and
     * account of the sync result match the current ones.
     */
    SyncValidationResult validateWeblabSyncResult(SyncUpdateResult syncUpdateResult) {
        // Checks run in a fixed order: sync failure first, then marketplace, then account. The
        // first failure decides the error code.
        if (!syncUpdateResult.isSuccess()) {
            return new SyncValidationResult(false, CacheUpdateError.WEBLAB_SYNC_FAILED);
        }

        Localization localizeService = ShopKitProvider.getService(Localization.class);
        final Marketplace localMarketplace = localizeService.getCurrentMarketplace();
        final String localMarketplaceId = localMarketplace.getObfuscatedId();

        // An empty id on either side is reported as INVALID_MARKETPLACE, never as
        // MARKETPLACE_MISMATCH.
        if (Util.isEmpty(syncUpdateResult.getMarketplaceId()) || Util.isEmpty(localMarketplaceId)) {
            return new SyncValidationResult(false, CacheUpdateError.INVALID_MARKETPLACE);
        }
        else if (!syncUpdateResult.getMarketplaceId().equals(localMarketplaceId)) {
            // sign in marketplace mismatches that of weblab sync
            return new SyncValidationResult(false, CacheUpdateError.MARKETPLACE_MISMATCH);
        }

        ContextService contextService = ShopKitProvider.getService(ContextService.class);

        String customerIdInSignIn = SSOUtil.getCurrentAccount(contextService.getAppContext());
        String customerIdInSyncResult = syncUpdateResult.getDirectedId();
        if (!isEqualDirectedId(customerIdInSignIn, customerIdInSyncResult)) {
            // sign in user mismatches that of weblab sync
            return new SyncValidationResult(false, CacheUpdateError.USER_MISMATCH);
        }

        return new SyncValidationResult(true, null);
    }

    /**
     * Two empty ids match before Util.isEqual is consulted. One empty id and one non-empty id
     * never match.
     */
    boolean isEqualDirectedId(String storedDirectedId, String syncDirectedId) {
        // Return true for anonymous cases.
        if (Util.isEmpty(storedDirectedId)
                && Util.isEmpty(syncDirectedId)) {
            return true;
        }

        return Util.isEqual(storedDirectedId, syncDirectedId);
    }

    // Safe mode lasts 30 minutes after the last crash loop start.
    private boolean isSafeMode(Context context) {
        return CrashLoopDetector.getLastCrashLoopStart(context) + 1800000L >
                System.currentTimeMillis();
    }

    /**
     * If this file name or the key format drifts from where treatments are stored, lookups return
     * null and callers get the fallback.
     */
    private SharedPreferences getSharedPreferencesForDataStore(Context context) {
        return context.getSharedPreferences("DataStore", Context.MODE_PRIVATE);
    }

    private SharedPreferences getSharedPreferencesForLocalization(Context context) {
        return context.getSharedPreferences("Localization", Context.MODE_PRIVATE);
    }

    private String getLocalPreferredMarketplaceId(Context context) {
        // A missing key yields null, and getTreatmentBeforeShopKitReady then returns the fallback.
        final String LOCAL_MARKETPLACE_ID_KEY = "LocalMarketplaceKey";
        return getSharedPreferencesForLocalization(context).getString(LOCAL_MARKETPLACE_ID_KEY, null);
    }

    /**
     * For example, "FOO" and "ABC" give "FOO_ABC".
     */
    private String wrapKeyWithMarketplace(String weblabName, String marketplaceId) {
        return weblabName + "_" + marketplaceId;
    }

    /**
     * Must be set before getTreatmentBeforeShopKitReady is called, which throws otherwise.
     */
    private Context mAppContext;
    public void setAppContext(Context ctx){
        mAppContext = ctx;
    }

    /**
     * This API provides treatment for a session-based user.
     *
     * Treatments are read directly from the "DataStore" SharedPreferences, keyed by
     * weblab name and the locally preferred marketplace id.
     *
     * To add weblab into this API, please make sure the weblab is
     * a session-based and add the ID in SESSION_BASED_WEBLAB_IDS.
     *
     * @param weblabId weblab ID
     * @param weblabName name for dry-run or test support easy handling
     * @param fallback the default treatment
     * @return The appropriate treatment for a session-based user
     */
    public String getTreatmentBeforeShopKitReady(int weblabId, String weblabName, String fallback) {
        if (mAppContext == null)
            throw new RuntimeException("AppStartWeblab client is not initialized, call it after ApplicationContext is set in MShopApplication.onCreate");

        String treatment = null;

        // Safe mode is checked before the allow-list checks, so in safe mode even an unlisted id
        // returns the fallback without throwing.
        boolean isSafeMode = isSafeMode(mAppContext);
        if (isSafeMode) {
            return fallback;
        }

        if (isWeblabInAllowlistForCustomerBasedWeblab(weblabId)) {
            throw new RuntimeException("The getTreatmentBeforeShopKitReady method doesn't support customer-based weblab: " + weblabName);
        }

        if (!isWeblabInAllowlistForSessionBasedWeblab(weblabId)) {
            throw new RuntimeException("Please add the weblab (name=" + weblabName + ") into the session based weblab allow-list in AppStartWeblab.java");
        }

        String marketplaceId = getLocalPreferredMarketplaceId(mAppContext);
        // With no local marketplace, the fallback is returned before test support is consulted and
        // without access tracking.
        if (marketplaceId == null) {
            return fallback;
        }

        SharedPreferences sharedPreferences = getSharedPreferencesForDataStore(mAppContext);

        String testTreatment = getTreatmentForTestSupport(weblabName);
        if ( testTreatment != null ) {
            treatment = testTreatment;
        } else {
            // Unlike getTreatmentFetchedFromLastAppStart, this reads SharedPreferences directly
            // and needs no ShopKit service.
            treatment = sharedPreferences.getString(wrapKeyWithMarketplace(weblabName, marketplaceId), null);
            if (treatment == null) {
                treatment = fallback;
            }
        }

        // Track access of the weblab treatment.
        IMobileWeblab defaultWeblab = new DefaultWeblab(weblabName, treatment);
        IMobileWeblab accessTrackingWeblab = new AccessTrackingWeblab(defaultWeblab, StartupLatencyLogger.getInstance());
        return accessTrackingWeblab.getTreatmentAssignment();
    }
}
