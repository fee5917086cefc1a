/*
 * Builds a Feature by first fetching the manifest for a feature name, then fetching the bundle at
 * the manifest's location URL, and hands the result back through a single task completion source.
 * Both fetches go through the injected ManifestStore and BundleStore. Timing metrics for each
 * fetch are logged on separate background tasks so they never delay the caller. The cache-wide
 * operations (reset, clean, lock, unlock) forward to both stores, always manifest store first. A
 * debug path skips both stores and synthesizes a manifest that points at a local development
 * server.
 */
package com.amazon.mobile.ssnap.clientstore.featurestore;

import static com.amazon.mobile.ssnap.clientstore.metrics.ClientStoreMetric.CLIENTSTORE_SSNAP_BUNDLE_DOWNLOAD_DURATION;
import static com.amazon.mobile.ssnap.clientstore.metrics.ClientStoreMetric.CLIENTSTORE_SSNAP_BUNDLE_FETCH_FROM_CACHE_DURATION;
import static com.amazon.mobile.ssnap.clientstore.metrics.ClientStoreMetric.CLIENTSTORE_SSNAP_BUNDLE_FETCH_FROM_REMOTE_DURATION;
import static com.amazon.mobile.ssnap.clientstore.metrics.ClientStoreMetric.CLIENTSTORE_SSNAP_MANIFEST_DOWNLOAD_DURATION;
import static com.amazon.mobile.ssnap.clientstore.metrics.ClientStoreMetric.CLIENTSTORE_SSNAP_MANIFEST_FETCH_FROM_CACHE_DURATION;
import static com.amazon.mobile.ssnap.clientstore.metrics.ClientStoreMetric.CLIENTSTORE_SSNAP_MANIFEST_FETCH_FROM_REMOTE_DURATION;
import static com.amazon.mobile.ssnap.clientstore.metrics.ClientStoreMetric.SSNAP_BUNDLE_FETCH_DURATION;
import static com.amazon.mobile.ssnap.clientstore.metrics.ClientStoreMetric.SSNAP_MANIFEST_FETCH_DURATION;

import android.net.Uri;
import android.os.SystemClock;

import bolts.Continuation;
import bolts.Task;

import com.amazon.mobile.ssnap.clientstore.bundlestore.BundleStore;
import com.amazon.mobile.ssnap.clientstore.delegate.ManifestListener;
import com.amazon.mobile.ssnap.clientstore.manifeststore.ManifestStore;
import com.amazon.mobile.ssnap.clientstore.manifeststore.SsnapManifest;
import com.amazon.mobile.ssnap.clientstore.metrics.ClientStoreMetric;
import com.amazon.mobile.ssnap.metrics.SsnapMetricEvent;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * With the inject scope, the component hands out one shared instance, so the two stores and the
 * metrics helper are shared by all callers.
 */
@Singleton
public class FeatureStoreImpl implements FeatureStore {
    private static final String TAG = FeatureStoreImpl.class.getSimpleName();

    private final BundleStore mBundleStore;
    private final ManifestStore mManifestStore;
    private final SsnapMetricsHelper mSsnapMetricsHelper;

    @Inject
    public FeatureStoreImpl(BundleStore bundleStore,
                            ManifestStore manifestStore,
                            SsnapMetricsHelper ssnapMetricsHelper) {
        mBundleStore = bundleStore;
        mManifestStore = manifestStore;
        mSsnapMetricsHelper = ssnapMetricsHelper;
    }

    @Override
    public void reset() {
        // Both stores are reset in turn, so a feature's manifest and bundle caches are cleared
        // together.
        mManifestStore.reset();
        mBundleStore.reset();
    }

    @Override
    public void clean() {
        mManifestStore.clean();
        mBundleStore.clean();
    }

    @Override
    public void lockCache() {
        // Locks are taken manifest store first, then bundle store, and unlockCache releases them
        // in that same order rather than in reverse.
        mManifestStore.lockCache();
        mBundleStore.lockCache();
    }

    @Override
    public void unlockCache() {
        mManifestStore.unlockCache();
        mBundleStore.unlockCache();
    }

    @Override
    public Task<Feature> getFeatureAsync(final String featureName, final long requestStartTime, final ManifestListener manifestListener) {
        // The returned task completes only through this source, and every path uses trySet, so
        // whichever path settles it first wins and later attempts are ignored.
        final Task<Feature>.TaskCompletionSource tcs = Task.create();

        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final Task<FetchResponse<SsnapManifest>> manifestTask = mManifestStore.getManifestAsync(featureName);
                // This blocks the background thread until the manifest fetch settles, which keeps
                // the manifest-before-bundle order simple.
                manifestTask.waitForCompletion();

                if (manifestTask.isFaulted()) {
                    Log.e(TAG, "fetch manifest failed for feature:" + featureName);
                    tcs.trySetError(manifestTask.getError());
                    return null;
                }

                // If the manifest task was cancelled rather than faulted, getResult is null and
                // this throws, and the outer continuation then fails the returned task.
                final SsnapManifest manifest = manifestTask.getResult().getResponse();

                if (manifestListener != null) {
                    // The listener runs on the background thread before the bundle fetch starts,
                    // so it sees the manifest even when the bundle later fails.
                    manifestListener.onManifestLoad(manifest);
                }

                // The duration is measured from the caller's request start, not from the manifest
                // fetch start: for example, a request start of 1000 and a current elapsedRealtime
                // of 1250 logs 250 ms.
                logManifestMetricsInBackground(manifestTask.getResult(), SystemClock.elapsedRealtime() - requestStartTime);
                final long bundleFetchStart = SystemClock.elapsedRealtime();
                Uri bundleUri = Uri.parse(manifest.getLocationURL());

                mBundleStore.getBundleAsync(bundleUri).continueWith(new Continuation<FetchResponse<File>, Void>() {
                    @Override
                    public Void then(Task<FetchResponse<File>> bundleTask) throws Exception {
                        // A cancelled bundle task is neither faulted nor has a result, so getError
                        // is null and an IllegalStateException is used so the caller still
                        // receives an error.
                        if (bundleTask.isFaulted() || bundleTask.getResult() == null) {
                            Log.e(TAG, "fetch bundles failed for feature:" + featureName);
                            tcs.trySetError(bundleTask.getError() != null ? bundleTask.getError()
                                    : new IllegalStateException("fetch bundles failed for feature:" + featureName));
                        } else {
                            Feature.Metadata metadata = new Feature.Metadata(manifestTask.getResult(), bundleTask.getResult());
                            Feature feature = new Feature(featureName, manifest, bundleTask.getResult().getResponse(), metadata);
                            // Bundle timing starts at bundleFetchStart, so it excludes the
                            // manifest fetch and the listener call.
                            logBundleMetricsInBackground(bundleTask.getResult(), featureName, SystemClock.elapsedRealtime() - bundleFetchStart);
                            tcs.trySetResult(feature);
                        }

                        return null;
                    }
                });

                // This returns as soon as the bundle fetch is started, so the outer continuation
                // only sees exceptions thrown before this point, such as a listener failure or a
                // bad location URL.
                return null;
            }
        }).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                // Catches exceptions thrown inside the background callable, which would otherwise
                // leave the completion source unset.
                if (task.isFaulted()) {
                    Log.e(TAG, "getFeatureAsync failed for feature: " + featureName);
                    tcs.trySetError(task.getError());
                }
                return null;
            }
         });
        return tcs.getTask();
    }

    private void logManifestMetricsInBackground(final FetchResponse<SsnapManifest> manifestResponse, final long duration) {
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Both CACHE and ASSET sources count as not remote, so both are logged under the
                // cache metric and the DISK tag.
                boolean isFromRemote = manifestResponse.getFetchSource() == FetchResponse.FetchSource.REMOTE;

                if (isFromRemote) {
                    // Logs the manifest file download time
                    mSsnapMetricsHelper.logTimer(
                            new SsnapMetricEvent(CLIENTSTORE_SSNAP_MANIFEST_DOWNLOAD_DURATION, manifestResponse.getResponse().getFeatureName()),
                            manifestResponse.getDownloadDuration());
                    Log.v("SSNAP-ClientStore-Latency", String.format(Locale.US,"[%s] SSNAP manifest download duration: %d ms", manifestResponse.getResponse().getFeatureName(), manifestResponse.getDownloadDuration()));
                }

                // Logs the manifest file fetch time either from disk or remote
                ClientStoreMetric manifestFetchMetric = isFromRemote ? CLIENTSTORE_SSNAP_MANIFEST_FETCH_FROM_REMOTE_DURATION : CLIENTSTORE_SSNAP_MANIFEST_FETCH_FROM_CACHE_DURATION;
                mSsnapMetricsHelper.logTimer(
                        new SsnapMetricEvent(manifestFetchMetric, manifestResponse.getResponse().getFeatureName()),
                        duration);
                Log.v("SSNAP-ClientStore-Latency", String.format(Locale.US,"[%s] SSNAP manifest fetch from %s duration: %d ms",
                        manifestResponse.getResponse().getFeatureName(), isFromRemote ? "remote" : "cache", duration));

                // Logs the manifest fetch duration tagged by its source
                SsnapMetricEvent metricEvent = isFromRemote ?
                        new SsnapMetricEvent(SSNAP_MANIFEST_FETCH_DURATION, "REMOTE") :
                        new SsnapMetricEvent(SSNAP_MANIFEST_FETCH_DURATION, "DISK");
                // The same duration is logged again under a single metric tagged REMOTE or DISK,
                // so the two sources can be compared under one name.
                mSsnapMetricsHelper.logTimer(metricEvent, duration);

                return null;
            }
        });
    }

    private void logBundleMetricsInBackground(final FetchResponse<File> bundleResponse, final String featureName, final long duration) {
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                boolean isFromRemote = bundleResponse.getFetchSource() == FetchResponse.FetchSource.REMOTE;

                if (isFromRemote) {
                    // Logs the bundle file download time
                    mSsnapMetricsHelper.logTimer(
                            new SsnapMetricEvent(CLIENTSTORE_SSNAP_BUNDLE_DOWNLOAD_DURATION, featureName),
                            bundleResponse.getDownloadDuration());
                    Log.v("SSNAP-ClientStore-Latency", String.format(Locale.US,"[%s] SSNAP bundle download duration: %d ms", featureName, bundleResponse.getDownloadDuration()));
                }

                // Logs the bundle file fetch time either from disk or remote
                ClientStoreMetric bundleFetchMetric = isFromRemote ? CLIENTSTORE_SSNAP_BUNDLE_FETCH_FROM_REMOTE_DURATION : CLIENTSTORE_SSNAP_BUNDLE_FETCH_FROM_CACHE_DURATION;
                mSsnapMetricsHelper.logTimer(
                        new SsnapMetricEvent(bundleFetchMetric, featureName),
                        duration);
                Log.v("SSNAP-ClientStore-Latency", String.format(Locale.US,"[%s] SSNAP bundle fetch from %s duration: %d ms",featureName, isFromRemote ? "remote" : "cache", duration));

                // Logs the overall bundle fetch duration
                SsnapMetricEvent metricEvent = new SsnapMetricEvent(SSNAP_BUNDLE_FETCH_DURATION);
                // Unlike the manifest path, this overall bundle metric carries no source tag.
                mSsnapMetricsHelper.logTimer(metricEvent,duration);

                return null;
            }
        });
    }

    @Override
    public Feature getDebugFeature(String featureName) {
        // The synthesized manifest is unstripped and not on a shared bridge, uses a zero caching
        // timeout, and builds its location from the feature name, so no stores are consulted.
        SsnapManifest manifest = new SsnapManifest.Builder()
                                        .isBundleStripped(false)
                                        .isSharedBridge(false)
                                        .cachingPolicy(new SsnapManifest.CachingPolicy("ttl", new SsnapManifest.CachingPolicy.CachingTimeout(0, 0)))
                                        .name(featureName)
                                        .locationURL(String.format(Locale.US,"http://localhost:8081/%s.bundle?platform=android&dev=true", featureName))
                                        .metadata(new SsnapManifest.Metadata("", "")).build();
        try {
            // An empty temp file fills the required non-null bundle argument; if it cannot be
            // created, the method returns null instead of a Feature.
            return new Feature(featureName, manifest, File.createTempFile("ssnap", "debug-feature"));
        } catch (IOException e) {
            return null;
        }
    }
}
