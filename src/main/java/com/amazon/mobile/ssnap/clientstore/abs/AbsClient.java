/*
 * Builds the bundle stores once in its constructor and then serves features and their assets as
 * bolts Tasks. Setup creates two LRU storage systems, a certificate validator and provider, a
 * certificate store given the asset storage, and feature and asset stores that share one settings
 * storage and one certificate provider. Any Throwable during setup is kept in mInitError and the
 * fields stay null, so each later fetch returns a failed Task instead. Callers first get a
 * StoreFeature from getStoreFeatureAsync, then pass it with an asset name to getStoreAssetAsync;
 * reset clears both storage systems.
 */
package com.amazon.mobile.ssnap.clientstore.abs;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import bolts.Task;

import com.amazon.bundle.store.AbsApplicationSettings;
import com.amazon.bundle.store.SettingsStorage;
import com.amazon.bundle.store.SharedPreferencesSettingsStorage;
import com.amazon.bundle.store.StoreResolvable;
import com.amazon.bundle.store.assets.StoreAsset;
import com.amazon.bundle.store.assets.StoreAssetSettings;
import com.amazon.bundle.store.assets.store.A2ZAssetStore;
import com.amazon.bundle.store.certificates.stores.A2ZCertificateStore;
import com.amazon.bundle.store.feature.StoreFeature;
import com.amazon.bundle.store.feature.StoreFeatureSettings;
import com.amazon.bundle.store.feature.repositories.A2ZStoreFeatureSettings;
import com.amazon.bundle.store.feature.store.A2ZFeatureStore;
import com.amazon.bundle.store.internal.security.CertificateProvider;
import com.amazon.core.services.context.ContextService;
import com.amazon.mobile.ssnap.clientstore.abs.exceptions.CannotFindSegmentException;
import com.amazon.mobile.ssnap.clientstore.abs.exceptions.ResolutionFailedException;
import com.amazon.mobile.ssnap.clientstore.developerhooks.DeveloperHooks;
import com.amazon.mobile.ssnap.clientstore.metrics.ClientStoreMetric;
import com.amazon.mobile.ssnap.clientstore.util.ClientStorePlatform;
import com.amazon.mobile.ssnap.metrics.SsnapMetricEvent;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.platform.service.ShopKitProvider;

import javax.inject.Inject;

public class AbsClient {

    private static final String TAG = AbsClient.class.getSimpleName();

    /*
     * References to the storage systems used by the feature store and the asset store,
     * kept so that their cached content can be cleared through reset().
     */
    private CacheStoreStorageSystem mFeatureStorageSystem;

    private CacheStoreStorageSystem mAssetStorageSystem;

    private A2ZFeatureStore mFeatureStore;

    private A2ZAssetStore mAssetStore;

    /**
     * Non-null only when the constructor failed; it is checked at the top of both fetch methods
     * and then becomes the cause of the returned error.
     */
    private Throwable mInitError;

    @Inject
    public AbsClient(DeveloperHooks developerHooks, ClientStorePlatform clientStorePlatform, SsnapMetricsHelper metrics) {
        // Fields are only assigned once initialization has fully succeeded
        CacheStoreStorageSystem featureStorageSystem = null;
        // Built in locals so that a failure midway leaves every field null rather than
        // half-assigned.
        CacheStoreStorageSystem assetStorageSystem = null;
        A2ZFeatureStore featureStore = null;
        A2ZAssetStore assetStore = null;
        try {
            // Only a warning is logged; setup still runs on the calling thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Log.w(TAG, "AbsClient initialization happening on main thread, it should not happen. Please check.");
            }

            // Get the Android Context
            Context context = ShopKitProvider.getService(ContextService.class).getAppContext();
            SettingsStorage settingsStorage = new SharedPreferencesSettingsStorage(context);
            // This settings storage is shared by the feature and asset stores, with a fixed app
            // version string.
            settingsStorage.setAppVersion("1.0.0");

            featureStorageSystem = CacheStoreStorageSystem.createLruStorageSystemForFeatures(clientStorePlatform, metrics);
            assetStorageSystem = CacheStoreStorageSystem.createLruStorageSystemForAssets(clientStorePlatform, metrics);

            AbsApplicationSettings applicationSettings = new AbsApplicationSettingsImpl(AbsConstants.APPLICATION_ID);

            AbsCertificateValidator certificateValidator = new AbsCertificateValidator(developerHooks);
            // Runs before the validator reaches the certificate store; a GeneralSecurityException
            // thrown here lands in the catch below.
            certificateValidator.initialize();

            // The certificate store is given the asset storage system rather than a storage system
            // of its own.
            A2ZCertificateStore a2ZCertificateStore  = new A2ZCertificateStore.Builder(context)
                                                          .storageSystem(assetStorageSystem)
                                                          .certificateValidator(certificateValidator)
                                                          .metricsCollector(metrics)
                                                          .build();

            // One provider serves both stores, so the debug certificate bypass applies to features
            // and assets alike.
            CertificateProvider certificateProvider = new AbsCertificateProvider(developerHooks,
                                                              a2ZCertificateStore, metrics);

            featureStore = new A2ZFeatureStore.Builder(context)
                                    .domain(AbsConstants.PROD_ABS_DOMAIN)
                                    .applicationSettings(applicationSettings)
                                    .storageSystem(featureStorageSystem)
                                    .settings(settingsStorage)
                                    .certificateProvider(certificateProvider)
                                    .metricsCollector(metrics)
                                    .build();

            // Unlike the feature store, the asset store also receives a signature validator built
            // from the same developer hooks.
            assetStore = new A2ZAssetStore.Builder(context)
                                  .domain(AbsConstants.PROD_ABS_DOMAIN)
                                  .settings(settingsStorage)
                                  .storageSystem(assetStorageSystem)
                                  .signatureValidator(new AbsSignatureValidator(developerHooks))
                                  .certificateProvider(certificateProvider)
                                  .metricsCollector(metrics)
                                  .build();
        } catch (final Throwable t) {
            // Catching Throwable means Errors as well as exceptions leave the client in the failed
            // state, which is logged and counted once.
            mInitError = t;
            Log.e(TAG, "AbsClient initialization failed", mInitError);
            metrics.logCounter(new SsnapMetricEvent(ClientStoreMetric.ABS_CLIENT_INIT_FAILURE));
        }

        // On success all four fields are assigned together and a success counter is logged;
        // reset() relies on the storage fields being null otherwise.
        if (mInitError == null) {
            mFeatureStore = featureStore;
            mAssetStore = assetStore;
            mFeatureStorageSystem = featureStorageSystem;
            mAssetStorageSystem = assetStorageSystem;
            Log.i(TAG, "AbsClient initialized successfully");
            metrics.logCounter(new SsnapMetricEvent(ClientStoreMetric.ABS_CLIENT_INIT_SUCCESS));
        }
    }

    /**
     * Turns the profile's feature id and segment id into A2ZStoreFeatureSettings and asks the
     * feature store for it, adapting the store's two callbacks into one Task.
     */
    public Task<StoreFeature> getStoreFeatureAsync(AbsFeatureProfile itemProfile) {
        if (mInitError != null) {
            return Task.forError(new Exception("ABS initialization failed", mInitError));
        }

        final AbsFeatureConfig absFeatureConfig = itemProfile.getAbsFeatureConfig();

        String segmentId;
        try {
            // A missing segment fails the Task directly, before any store request is made.
            segmentId = absFeatureConfig.getSegmentId();
        } catch (CannotFindSegmentException e) {
            return Task.forError(e);
        }

        final StoreFeatureSettings featureSettings = new A2ZStoreFeatureSettings(absFeatureConfig.getFeatureId(), segmentId);

        Task.TaskCompletionSource tcs = Task.create();

        // Whichever callback fires completes the Task: success passes the feature through, failure
        // wraps the cause in a ResolutionFailedException naming the settings.
        mFeatureStore.get(featureSettings)
                .resolve(new StoreResolvable.ResolvedCallback<StoreFeature>() {
                    @Override
                    public void call(final StoreFeature storeFeature) {
                        tcs.setResult(storeFeature);
                    }
                }, new StoreResolvable.ResolveFailedCallback() {
                    @Override
                    public void call(final Throwable throwable) {
                        tcs.setError(new ResolutionFailedException("Resolve feature failed for feature settings: " + featureSettings, throwable));
                    }
                });

        return tcs.getTask();
    }

    /**
     * Looks up the named asset's settings on a feature from getStoreFeatureAsync and resolves them
     * through the asset store; a name the feature does not list yields a failed Task without
     * touching the store.
     */
    public Task<StoreAsset> getStoreAssetAsync(final StoreFeature storeFeature, final String assetName) {
        if (mInitError != null) {
            return Task.forError(new Exception("ABS initialization failed", mInitError));
        }

        final StoreAssetSettings assetSettings = storeFeature.getAssetSettings(assetName);
        if (assetSettings == null) {
            return Task.forError(new Exception("Missing asset settings for name: '" + assetName + "' for feature " + storeFeature));
        }

        Task.TaskCompletionSource tcs = Task.create();

        // Failures are wrapped with both the asset settings and the feature in the message.
        mAssetStore.get(assetSettings)
                .resolve(new StoreResolvable.ResolvedCallback<StoreAsset>() {
                    @Override
                    public void call(final StoreAsset storeAsset) {
                        tcs.setResult(storeAsset);
                    }
                }, new StoreResolvable.ResolveFailedCallback() {
                    @Override
                    public void call(final Throwable throwable) {
                        tcs.setError(new ResolutionFailedException("Resolve asset failed for asset settings: " + assetSettings + " for feature: " + storeFeature, throwable));
                    }
                });

        return tcs.getTask();
    }

    /**
     * Clears cached content in both storage systems; after a failed setup both fields are null and
     * the call does nothing.
     */
    public void reset() {
        if (mFeatureStorageSystem != null) {
            mFeatureStorageSystem.reset();
        }

        if (mAssetStorageSystem != null) {
            mAssetStorageSystem.reset();
        }
    }
}
