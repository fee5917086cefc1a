package com.amazon.mobile.ssnap.clientstore;

import android.net.Uri;
import android.os.SystemClock;

import bolts.Continuation;
import bolts.Task;

import com.amazon.mobile.ssnap.clientstore.abs.AbsManifest;
import com.amazon.mobile.ssnap.clientstore.bundlestore.BundleStore;
import com.amazon.mobile.ssnap.clientstore.dagger.ClientStoreComponent;
import com.amazon.mobile.ssnap.clientstore.dagger.DaggerClientStoreComponent;
import com.amazon.mobile.ssnap.clientstore.delegate.DefaultWeblabDelegate;
import com.amazon.mobile.ssnap.clientstore.delegate.DeveloperHooksDelegate;
import com.amazon.mobile.ssnap.clientstore.delegate.ManifestListener;
import com.amazon.mobile.ssnap.clientstore.delegate.MarketplaceDelegate;
import com.amazon.mobile.ssnap.clientstore.delegate.MetricsDelegate;
import com.amazon.mobile.ssnap.clientstore.delegate.NoOpDeveloperHooksDelegate;
import com.amazon.mobile.ssnap.clientstore.delegate.NoOpMarketplaceDelegate;
import com.amazon.mobile.ssnap.clientstore.delegate.WeblabDelegate;
import com.amazon.mobile.ssnap.clientstore.featurefetcher.FeatureFetcherSelector;
import com.amazon.mobile.ssnap.clientstore.featureintegration.FeatureManager;
import com.amazon.mobile.ssnap.clientstore.featureintegration.FeatureProfile;
import com.amazon.mobile.ssnap.clientstore.featurestore.Feature;
import com.amazon.mobile.ssnap.clientstore.featurestore.FeatureStore;
import com.amazon.mobile.ssnap.clientstore.featurestore.FetchResponse;
import com.amazon.mobile.ssnap.clientstore.filestore.FileStore;
import com.amazon.mobile.ssnap.clientstore.manifeststore.Manifest;
import com.amazon.mobile.ssnap.clientstore.manifeststore.ManifestStore;
import com.amazon.mobile.ssnap.clientstore.metrics.ClientStoreMetric;
import com.amazon.mobile.ssnap.clientstore.util.ClientStorePlatform;
import com.amazon.mobile.ssnap.metrics.SsnapMetricEvent;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.util.Log;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.inject.Named;

import okhttp3.OkHttpClient;

public class ClientStore {

    private static final String TAG = "SSNAP-ClientStore";
    private static final String TAG_LATENCY = TAG + "-Latency";

    private FeatureFetcherSelector mFeatureFetcherSelector;
    private FeatureStore mFeatureStore;
    private FeatureManager mFeatureManager;
    private OkHttpClient mOkHttpClient;
    private BundleStore mBundleStore;
    private ManifestStore mManifestStore;
    private SsnapMetricsHelper mSsnapMetricsHelper;
    private DeveloperHooksDelegate mDeveloperHooksDelegate;
    private FileStore mSignatureStore;


    /**
     * Used only by the builder. It takes every dependency from the Dagger component that the
     * builder assembles.
     */
    private ClientStore(ClientStoreComponent component) {
        this(component.manifestStore(),
                component.bundleStore(),
                component.featureStore(),
                component.featureManager(),
                component.developerHooksDelegate(),
                component.signatureStore(),
                component.featureFetcherSelector(),
                component.ssnapMetricsHelper(),
                component.okHttpClient());
    }

    // Package-private constructor that allows all dependencies to be injected directly
    ClientStore(ManifestStore manifestStore,
                BundleStore bundleStore,
                FeatureStore featureStore,
                FeatureManager featureManager,
                DeveloperHooksDelegate developerHooksDelegate,
                @Named("SignatureStore") FileStore signatureStore,
                FeatureFetcherSelector featureFetcherSelector,
                SsnapMetricsHelper ssnapMetricsHelper,
                OkHttpClient okHttpClient) {
        mFeatureStore = featureStore;
        mFeatureManager = featureManager;
        mBundleStore = bundleStore;
        mManifestStore = manifestStore;
        mDeveloperHooksDelegate = developerHooksDelegate;
        mSignatureStore = signatureStore;
        mFeatureFetcherSelector = featureFetcherSelector;
        mSsnapMetricsHelper = ssnapMetricsHelper;
        mOkHttpClient = okHttpClient;

        // Debug logging is switched from the hooks delegate each time a ClientStore is
        // constructed, including through the package-private constructor.
        Log.setDebug(developerHooksDelegate.isDebugBuild());
    }

    public FeatureProfile getFeatureProfile(String featureName) {
        return mFeatureManager.getFeature(featureName);
    }

    public Map<String, FeatureProfile> getRegisteredFeatureProfiles() {
        return mFeatureManager.getFeatures();
    }

    /**
     * The check is decided solely by the runtime type of the feature's manifest. The same check
     * picks the ABS or SSNAP metrics below.
     */
    public boolean isUsingAbs(Feature feature) {
        return feature.getManifest() instanceof AbsManifest;
    }

    public FeatureFetcherSelector getFeatureFetcherSelector() {
        return mFeatureFetcherSelector;
    }

    /**
     * This is the main API for the {@link ClientStore} component.
     * <p>
     * Looks up the {@link FeatureProfile}, fetches the {@link Feature} with the matching feature fetcher
     * and logs fetch metrics in the background once the fetch succeeds.
     *
     * @param featureName {@link String} name of the Feature
     * @param manifestListener listener passed on to the feature fetcher, may be null
     * @return task that resolves to the fetched {@link Feature}
     */
    public Task<Feature> getFeatureAsync(final String featureName, final ManifestListener manifestListener) {
        // The start time is taken before the profile lookup and passed to the fetcher, so every
        // duration logged below covers the lookup as well as the fetch. elapsedRealtime is
        // monotonic, so wall-clock changes during a fetch cannot skew it.
        final long requestStartTime = SystemClock.elapsedRealtime();
        // The profile returned for this name is what selects the fetcher. Lookup of unknown names
        // is left to FeatureManager.
        final FeatureProfile feature = mFeatureManager.getFeature(featureName);

        Task<Feature> featureTask = mFeatureFetcherSelector.getFeatureFetcher(feature)
                .getFeatureAsync(feature, requestStartTime, manifestListener);
        // onSuccessTask runs the continuation only when the fetch succeeds. Failed or cancelled
        // fetches pass straight through to the caller, and no timer metrics are logged for them.
        return featureTask.onSuccessTask(new Continuation<Feature, Task<Feature>>() {

            @Override
            public Task<Feature> then(Task<Feature> task) throws Exception {
                // For example, a start of 10000 ms and an end of 10450 ms give a fetchDuration of
                // 450 ms.
                long fetchDuration = SystemClock.elapsedRealtime() - requestStartTime;
                // Metrics are only queued here, so the caller's task does not wait for them. An
                // exception thrown inside the background task stays in that task and never reaches
                // the returned feature task.
                logFeatureMetricsInBackground(task.getResult(), fetchDuration);
                // Returning the same task hands the caller the fetched feature unchanged.
                return task;
            }
        });
    }

    private void logFeatureMetricsInBackground(final Feature feature, final long featureFetchDuration) {
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                boolean isAbs = feature.getManifest() instanceof AbsManifest;
                String featureType = isAbs ? "ABS" : "SSNAP";

                // The metric stays null when the manifest and the bundle came from different
                // sources. In that case only the overall duration and retrieval timers below are
                // logged.
                ClientStoreMetric clientStoreMetric = null;
                boolean fetchedManifestFromRemote = feature.getMetadata().getManifestResponse().getFetchSource()
                        == FetchResponse.FetchSource.REMOTE;
                boolean fetchedBundleFromRemote = feature.getMetadata().getBundleResponse().getFetchSource()
                        == FetchResponse.FetchSource.REMOTE;

                if (fetchedManifestFromRemote && fetchedBundleFromRemote) {

                    if (isAbs) {
                        clientStoreMetric = ClientStoreMetric.CLIENTSTORE_ABS_FEATURE_FETCH_FROM_REMOTE_DURATION;
                    } else {
                        clientStoreMetric = ClientStoreMetric.CLIENTSTORE_SSNAP_FEATURE_FETCH_FROM_REMOTE_DURATION;
                    }
                    // Locale.US keeps the log text the same whatever the device locale is.
                    Log.v(TAG_LATENCY, String.format(Locale.US, "[%s] %s feature fetched from remote",
                            feature.getFeatureName(), featureType));

                } else if (!fetchedManifestFromRemote && !fetchedBundleFromRemote) {

                    if (isAbs) {
                        clientStoreMetric = ClientStoreMetric.CLIENTSTORE_ABS_FEATURE_FETCH_FROM_CACHE_DURATION;
                    } else {
                        clientStoreMetric = ClientStoreMetric.CLIENTSTORE_SSNAP_FEATURE_FETCH_FROM_CACHE_DURATION;
                    }
                    Log.v(TAG_LATENCY, String.format(Locale.US, "[%s] %s feature fetched from cache",
                            feature.getFeatureName(), featureType));
                }

                if (clientStoreMetric != null) {
                    mSsnapMetricsHelper.logTimer(new SsnapMetricEvent(clientStoreMetric,
                            feature.getFeatureName()), featureFetchDuration);
                }

                // Unlike the remote/cache timers above, this timer and the retrieval timer are
                // logged for every successful fetch.
                ClientStoreMetric featureFetchDurationMetric = isAbs
                        ? ClientStoreMetric.CLIENTSTORE_ABS_FEATURE_FETCH_DURATION
                        : ClientStoreMetric.CLIENTSTORE_SSNAP_FEATURE_FETCH_DURATION;
                mSsnapMetricsHelper.logTimer(new SsnapMetricEvent(featureFetchDurationMetric,
                        feature.getFeatureName()), featureFetchDuration);

                Log.v(TAG_LATENCY, String.format(Locale.US, "[%s] %s feature fetch duration: %d ms",
                        feature.getFeatureName(), featureType, featureFetchDuration));

                ClientStoreMetric featureRetrievalDurationMetric = isAbs
                        ? ClientStoreMetric.ABS_FEATURE_RETRIEVAL_DURATION
                        : ClientStoreMetric.SSNAP_FEATURE_RETRIEVAL_DURATION;
                // This event carries no feature name, so it records one value per fetch across all
                // features.
                mSsnapMetricsHelper.logTimer(new SsnapMetricEvent(featureRetrievalDurationMetric), featureFetchDuration);

                return null;
            }
        });
    }

    /**
     * This is the main API for the {@link ClientStore} component.
     * This api wraps {@link #getFeatureAsync(String, ManifestListener)} without a listener.
     *
     * @param featureName {@link String} name of the Feature
     * @return task that resolves to the fetched {@link Feature}
     */
    public Task<Feature> getFeatureAsync(final String featureName) {
        return getFeatureAsync(featureName, null);
    }

    /**
     * Updates the registered {@link FeatureProfile}s.
     */
    public void updateFeatures(Map<String, FeatureProfile> featureProfile) {
        mFeatureManager.updateFeatures(featureProfile);
    }

    /**
     * Helper API to fetch static assets.
     *
     * @param uri {@link Uri} of the static asset.
     * @return {@link FetchResponse} task that has the file response.
     */
    public Task<FetchResponse<File>> fetchStaticAssetAsync(Uri uri) {
        return mBundleStore.getBundleAsync(uri);
    }

    public Task<Manifest> getManifestAsync(String featureName) {
        FeatureProfile feature = mFeatureManager.getFeature(featureName);

        return mFeatureFetcherSelector.getFeatureFetcher(feature).getManifestAsync(feature);
    }

    /********************************************************************************/
    /**********************   Developer helpers *************************************/
    /********************************************************************************/
    /**
     * Resets the SSNAP and ABS feature fetchers. Only has an effect on debug builds.
     */
    public void reset() {
        // On non-debug builds this returns without touching either fetcher.
        if (!mDeveloperHooksDelegate.isDebugBuild()) {
            return;
        }

        mFeatureFetcherSelector.getSsnapFeatureFetcher().reset();
        mFeatureFetcherSelector.getAbsFeatureFetcher().reset();
    }

    /**
     * This helper method locks {@link FeatureStore} for Developer use only.
     *
     * @deprecated only used for dev hooks
     */
    @Deprecated
    public void lockFeatureCache() {
        mFeatureStore.lockCache();
    }

    /**
     * This is a helper method to clean {@link FeatureStore} for Developer use only.
     *
     * @deprecated only used for dev hooks
     */
    @Deprecated
    public void clean() {
        mFeatureStore.clean();
    }

    /**
     * This helper method unlocks {@link FeatureStore} for Developer use only.
     *
     * @deprecated only used for dev hooks
     */
    @Deprecated
    public void unlockFeatureCache() {
        mFeatureStore.unlockCache();
    }

    /**
     * This helper method gets {@link Feature} Object from {@link FeatureStore} for Developer use only.
     *
     * @deprecated only used for dev hooks
     */
    @Deprecated
    public Feature getDebugFeature(String feautureName) {
        return mFeatureStore.getDebugFeature(feautureName);
    }

    /**
     * This method allows developers to access the underlying {@link ManifestStore} to perform
     * low level operations on the store.
     *
     * @return {@link ManifestStore}
     * @deprecated <b>Do not use if you don't know what you are doing!</b> This method it not meant
     * for public API consumption.
     */
    @Deprecated
    public ManifestStore getRawManifestStore() {
        return mManifestStore;
    }

    /**
     * This method allows developers to access the underlying {@link BundleStore} to perform
     * low level operations on the store.
     *
     * @return {@link BundleStore}
     * @deprecated <b>Do not use if you don't know what you are doing!</b> This method it not meant
     * for public API consumption.
     */
    @Deprecated
    public BundleStore getRawBundleStore() {
        return mBundleStore;
    }

    /**
     * This method allows developers to access the underlying signature {@link FileStore} to perform
     * low level operations on the store.
     *
     * @return {@link FileStore}
     * @deprecated <b>Do not use if you don't know what you are doing!</b> This method it not meant
     * for public API consumption.
     */
    @Deprecated
    public FileStore getRawSignatureStore() {
        return mSignatureStore;
    }

    public static ClientStoreBuilder builder() {
        return new ClientStoreBuilder();
    }

    public static class ClientStoreBuilder {
        private WeblabDelegate mWeblabDelegate;
        private DeveloperHooksDelegate mDeveloperHooksDelegate;
        private MarketplaceDelegate mMarketplaceDelegate;
        private MetricsDelegate mMetricsDelegate;
        private String mAppName;
        /**
         * An int has no unset value, so this flag tracks whether a version was given. That way an
         * explicit 0 is still accepted.
         */
        private boolean mPlatformVersionSet;
        private int mPlatformVersion;
        private OkHttpClient mOkHttpClient;

        public ClientStoreBuilder() {}

        /**
         * Validation happens here, not in the setters. The getters run in chain order, so a
         * missing MetricsDelegate is reported before a missing app name, platform version or
         * OkHttpClient. Each call builds a new component, and any unset optional delegate gets a
         * fresh default instance.
         */
        public ClientStore build() {
            ClientStoreComponent component = DaggerClientStoreComponent.builder()
                    .weblabDelegate(getWeblabDelegate())
                    .developerHooksDelegate(getDeveloperHooksDelegate())
                    .marketplaceDelegate(getMarketPlaceDelegate())
                    .metricsDelegate(getMetricsDelegate())
                    .clientStorePlatform(getClientStorePlatform())
                    .okHttpClient(getOkHttpClient())
                    .build();

            return new ClientStore(component);
        }

        /**
         * Optional. When it is unset or set to null, build() falls back to DefaultWeblabDelegate.
         */
        public ClientStoreBuilder weblabDelegate(WeblabDelegate weblabDelegate) {
            mWeblabDelegate = weblabDelegate;
            return this;
        }

        /**
         * Optional. When it is unset or null, build() uses a NoOpDeveloperHooksDelegate, and its
         * isDebugBuild result then controls debug logging and reset().
         */
        public ClientStoreBuilder developerHooksDelegate(DeveloperHooksDelegate developerHooksDelegate) {
            mDeveloperHooksDelegate = developerHooksDelegate;
            return this;
        }

        /**
         * Optional. When it is unset or null, build() uses a NoOpMarketplaceDelegate.
         */
        public ClientStoreBuilder marketplaceDelegate(MarketplaceDelegate marketplaceDelegate) {
            mMarketplaceDelegate = marketplaceDelegate;
            return this;
        }

        /**
         * Required. build() throws IllegalStateException if this is never set or is set to null.
         */
        public ClientStoreBuilder metricsDelegate(MetricsDelegate metricsDelegate) {
            mMetricsDelegate = metricsDelegate;
            return this;
        }

        /**
         * Required. build() throws IllegalStateException when the name is null.
         */
        public ClientStoreBuilder appName(String appName) {
            mAppName = appName;
            return this;
        }

        /**
         * Required. Calling this with any value, including 0 or a negative number, satisfies the
         * check in build().
         */
        public ClientStoreBuilder platformVersion(int platformVersion) {
            mPlatformVersionSet = true;
            mPlatformVersion = platformVersion;
            return this;
        }

        /**
         * Required. build() throws IllegalStateException when the client is null.
         */
        public ClientStoreBuilder okHttpClient(OkHttpClient okHttpClient) {
            mOkHttpClient = okHttpClient;
            return this;
        }

        private WeblabDelegate getWeblabDelegate() {
            return mWeblabDelegate == null ? new DefaultWeblabDelegate() : mWeblabDelegate;
        }

        private DeveloperHooksDelegate getDeveloperHooksDelegate() {
            return mDeveloperHooksDelegate == null ? new NoOpDeveloperHooksDelegate() : mDeveloperHooksDelegate;
        }

        private MarketplaceDelegate getMarketPlaceDelegate() {
            return mMarketplaceDelegate == null ? new NoOpMarketplaceDelegate() : mMarketplaceDelegate;
        }

        private MetricsDelegate getMetricsDelegate() {
            if (mMetricsDelegate == null) {
                throw new IllegalStateException("A MetricsDelegate must be provided to the ClientStore builder");
            }

            return mMetricsDelegate;
        }

        private String getAppName() {
            if (mAppName == null) {
                throw new IllegalStateException("An application name must be provided to the ClientStore builder");
            }
            return mAppName;
        }

        private int getPlatformVersion() {
            if (!mPlatformVersionSet) {
                throw new IllegalStateException("A platform version must be provided to the ClientStore builder");
            }

            return mPlatformVersion;
        }

        /**
         * The app name is checked before the platform version, so when both are missing the app
         * name error is the one thrown.
         */
        private ClientStorePlatform getClientStorePlatform() {
            return new ClientStorePlatform(getAppName(), getPlatformVersion());
        }

        private OkHttpClient getOkHttpClient() {
            if (mOkHttpClient == null) {
                throw new IllegalStateException("An OkHttpClient must be provided to the ClientStore builder");
            }

            return mOkHttpClient;
        }
    }
}
