/*
 * Resolves an ABS feature into a Feature in two chained asynchronous steps. First, the lazily
 * created AbsClient returns the store feature, and its upload metadata becomes an AbsManifest.
 * Then the feature's primary asset is fetched and paired with that manifest. Each step wraps its
 * result in a FetchResponse marked CACHE when it came from storage and REMOTE otherwise. Timing
 * metrics for both steps are logged on background tasks, so they do not delay the returned Task.
 * initClient creates the client and records a ping time, which the manifest metrics later compare
 * against the request start.
 */
package com.amazon.mobile.ssnap.clientstore.abs;

import android.net.Uri;
import android.os.SystemClock;

import bolts.Continuation;
import bolts.Task;

import com.amazon.bundle.store.assets.StoreAsset;
import com.amazon.bundle.store.feature.StoreFeature;
import com.amazon.mobile.ssnap.clientstore.delegate.ManifestListener;
import com.amazon.mobile.ssnap.clientstore.featurefetcher.FeatureFetcher;
import com.amazon.mobile.ssnap.clientstore.featurestore.Feature;
import com.amazon.mobile.ssnap.clientstore.featurestore.FetchResponse;
import com.amazon.mobile.ssnap.clientstore.manifeststore.Manifest;
import com.amazon.mobile.ssnap.clientstore.metrics.ClientStoreMetric;
import com.amazon.mobile.ssnap.metrics.SsnapMetricEvent;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.util.Log;

import dagger.Lazy;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.Callable;

import javax.annotation.Nullable;
import javax.inject.Inject;

/**
 * Fetches features from ABS and returns as a {@link Feature}.
 */
public class AbsFeatureFetcher implements FeatureFetcher<AbsFeatureProfile, AbsManifest> {
    /**
     * Read here only for its last ping time, when choosing the manifest duration metric; pinging
     * itself starts in initClient.
     */
    private final AbsPing mAbsPing;
    private final SsnapMetricsHelper mMetricsHelper;
    /**
     * Resolved on first get() and then reused, since the factory wraps the provider in
     * DoubleCheck.lazy, so constructing the fetcher does not create the client.
     */
    protected final Lazy<AbsClient> mLazyAbsClient;

    @Inject
    public AbsFeatureFetcher(
            Lazy<AbsClient> lazyAbsClient,
            SsnapMetricsHelper metricsHelper,
            AbsPing absPing) {
        mLazyAbsClient = lazyAbsClient;
        mMetricsHelper = metricsHelper;
        mAbsPing = absPing;
    }

    /**
     * requestStartTime must come from SystemClock.elapsedRealtime, because it is subtracted from
     * that clock and compared with the ping time. Because onSuccessTask is used, a failed or
     * cancelled metadata fetch skips this continuation and its error reaches the returned Task. An
     * exception thrown inside, such as the empty-name check in AbsManifest, faults the Task the
     * same way.
     */
    @Override
    public Task<Feature> getFeatureAsync(
            final AbsFeatureProfile featureProfile,
            final long requestStartTime,
            @Nullable final ManifestListener manifestListener) {
        AbsClient absClient = mLazyAbsClient.get();
        return absClient.getStoreFeatureAsync(featureProfile).onSuccessTask(new Continuation<StoreFeature, Task<Feature>>() {
            @Override
            public Task<Feature> then(Task<StoreFeature> task) throws Exception {
                StoreFeature storeFeature = task.getResult();
                AbsManifest manifest = AbsManifest.fromUploadMetadataMap(storeFeature.getUploadMetadata());
                // The same isFromStorage rule labels the asset response in the second step.
                FetchResponse.FetchSource fetchSource = storeFeature.isFromStorage() ?
                        FetchResponse.FetchSource.CACHE: FetchResponse.FetchSource.REMOTE;
                FetchResponse<AbsManifest> manifestFetchResponse = new FetchResponse<>(
                        manifest,
                        fetchSource,
                        storeFeature.getDownloadDuration(),
                        generateFakeAbsManifestUri(manifest));
                // The listener hears about the manifest before the asset fetch starts, so it
                // receives it even if the asset fetch later fails.
                if (manifestListener != null) {
                    manifestListener.onManifestLoad(manifest);
                }
                // Measured from the caller's start time, so it includes any delay before this
                // method ran as well as the metadata fetch.
                long manifestFetchDuration = SystemClock.elapsedRealtime() - requestStartTime;
                logManifestMetricsInBackground(manifestFetchResponse, requestStartTime, manifestFetchDuration);
                // Chains the asset step; the outer Task completes only when that step does.
                return getFeatureAsync(featureProfile, task.getResult(), manifestFetchResponse);
            }
        });
    }

    protected Uri generateFakeAbsManifestUri(AbsManifest manifest) {
        return new Uri.Builder().scheme("abs").authority("metadata").appendQueryParameter("feature", manifest.getFeatureName()).build();
    }

    /**
     * Log manifest source, download duration, and end to end fetch duration.
     */
    private void logManifestMetricsInBackground(
            final FetchResponse<AbsManifest> manifestResponse,
            final long requestStartTime,
            final long manifestFetchDuration) {
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The raw download timer is logged only for REMOTE manifests; both sources then
                // log the end-to-end duration under a source-specific metric.
                boolean fromRemote = manifestResponse.getFetchSource() == FetchResponse.FetchSource.REMOTE;
                if (fromRemote) {
                    mMetricsHelper.logTimer(new SsnapMetricEvent(ClientStoreMetric.CLIENTSTORE_ABS_MANIFEST_DOWNLOAD_DURATION, manifestResponse.getResponse().getFeatureName()),
                            manifestResponse.getDownloadDuration());
                    Log.v("SSNAP-ClientStore-Latency", String.format(Locale.US, "[%s] ABS manifest download duration: %d ms",
                            manifestResponse.getResponse().getFeatureName(), manifestResponse.getDownloadDuration()));
                }
                ClientStoreMetric metric = fromRemote ? ClientStoreMetric.CLIENTSTORE_ABS_MANIFEST_FETCH_FROM_REMOTE_DURATION :
                        ClientStoreMetric.CLIENTSTORE_ABS_MANIFEST_FETCH_FROM_CACHE_DURATION;
                mMetricsHelper.logTimer(new SsnapMetricEvent(metric, manifestResponse.getResponse().getFeatureName()), manifestFetchDuration);
                Log.v("SSNAP-ClientStore-Latency", String.format(Locale.US, "[%s] ABS manifest fetch from %s duration: %d ms",
                        manifestResponse.getResponse().getFeatureName(), fromRemote ? "remote" : "cache", manifestFetchDuration));
                ClientStoreMetric metricForDuration;
                // Both values are elapsedRealtime milliseconds. With a request at 500000 and the
                // last ping at 400000 the gap is 100000, so the regular metric is chosen. If no
                // ping has run, the last ping time is 0, and any request made more than 180000 ms
                // after boot takes the OUTSIDE_TLS_LIFE metric.
                if (requestStartTime - mAbsPing.getLastPingTime() > 180000L) {// last ping more than 3 minutes before the request
                    metricForDuration = ClientStoreMetric.ABS_METADATA_FETCH_DURATION_OUTSIDE_TLS_LIFE;
                } else {
                    metricForDuration = ClientStoreMetric.ABS_METADATA_FETCH_DURATION;
                }
                // Logged without a feature name, unlike the two timers above.
                mMetricsHelper.logTimer(new SsnapMetricEvent(metricForDuration), manifestFetchDuration);
                return null;
            }
        });

    }

    /**
     * Second step: fetches the store feature's primary asset and builds the Feature from it plus
     * the manifest response. onSuccess means an asset fetch error skips the continuation and
     * faults the returned Task.
     */
    protected Task<Feature> getFeatureAsync(
            final AbsFeatureProfile featureProfile,
            final StoreFeature absStoreFeature,
            final FetchResponse<AbsManifest> manifestResponse) {
        // Taken before the asset request, so the bundle timer covers only this step and excludes
        // the metadata fetch.
        final long assetFetchStartTime = SystemClock.elapsedRealtime();
        AbsClient absClient = mLazyAbsClient.get();
        return absClient.getStoreAssetAsync(absStoreFeature, absStoreFeature.getPrimaryAssetName()).onSuccess(new Continuation<StoreAsset, Feature>() {
            @Override
            public Feature then(Task<StoreAsset> task) throws Exception {
                StoreAsset storeAsset = task.getResult();
                // The first path of the asset becomes the bundle file; it is wrapped as given,
                // with no existence check.
                String currentBundlePath = storeAsset.getPath(0);
                File currentBundleFile = new File(currentBundlePath);
                FetchResponse.FetchSource fetchSource = storeAsset.isFromStorage() ?
                        FetchResponse.FetchSource.CACHE: FetchResponse.FetchSource.REMOTE;
                // Unlike the manifest response, the asset response carries the asset's own
                // settings URL.
                Uri currentBundleUri = Uri.parse(storeAsset.getSettings().getUrl());
                FetchResponse<File> assetFetchResponse = new FetchResponse<>(
                        currentBundleFile,
                        fetchSource,
                        storeAsset.getDownloadDuration(),
                        currentBundleUri);
                // The Feature carries the parsed manifest, the bundle file, and both fetch
                // responses for later inspection.
                Feature feature = new Feature(
                        featureProfile.getName(),
                        manifestResponse.getResponse(),
                        currentBundleFile,
                        new Feature.Metadata(manifestResponse, assetFetchResponse));

                long totalFetchDuration = SystemClock.elapsedRealtime() - assetFetchStartTime;
                logBundleMetricsInBackground(assetFetchResponse, featureProfile.getName(), totalFetchDuration);
                return feature;
            }
        });
    }

    /**
     * Log bundle source, download duration, and end to end fetch duration.
     */
    private void logBundleMetricsInBackground(
            final FetchResponse<File> assetResponse,
            final String featureName,
            final long bundleFetchDuration) {
        // Mirrors the manifest logging: a download timer only for REMOTE, then a source-specific
        // timer with the feature name, then ABS_BUNDLE_FETCH_DURATION with no ping-age split.
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                boolean fromRemote = assetResponse.getFetchSource() == FetchResponse.FetchSource.REMOTE;
                if (fromRemote) {
                    mMetricsHelper.logTimer(
                            new SsnapMetricEvent(ClientStoreMetric.CLIENTSTORE_ABS_BUNDLE_DOWNLOAD_DURATION, featureName),
                            assetResponse.getDownloadDuration());
                    Log.v("SSNAP-ClientStore-Latency", String.format(Locale.US, "[%s] ABS bundle download duration: %d ms",
                            featureName, assetResponse.getDownloadDuration()));
                }
                ClientStoreMetric metric = fromRemote ? ClientStoreMetric.CLIENTSTORE_ABS_BUNDLE_FETCH_FROM_REMOTE_DURATION :
                        ClientStoreMetric.CLIENTSTORE_ABS_BUNDLE_FETCH_FROM_CACHE_DURATION;
                mMetricsHelper.logTimer(new SsnapMetricEvent(metric, featureName), bundleFetchDuration);
                Log.v("SSNAP-ClientStore-Latency", String.format(Locale.US, "[%s] ABS bundle fetch from %s duration: %d ms",
                        featureName, fromRemote ? "remote" : "cache", bundleFetchDuration));
                mMetricsHelper.logTimer(new SsnapMetricEvent(ClientStoreMetric.ABS_BUNDLE_FETCH_DURATION), bundleFetchDuration);
                return null;
            }
        });
    }

    /**
     * Metadata-only path with no listener, no FetchResponse and no ping-age check, so its duration
     * always goes to ABS_METADATA_FETCH_DURATION. The timer starts here rather than at a
     * caller-supplied time, and it is logged inside the continuation rather than on a separate
     * background task.
     */
    @Override
    public Task<AbsManifest> getManifestAsync(AbsFeatureProfile featureProfile) {
        final long fetchStartTime = SystemClock.elapsedRealtime();
        return mLazyAbsClient.get().getStoreFeatureAsync(featureProfile).onSuccess(new Continuation<StoreFeature, AbsManifest>() {
            @Override
            public AbsManifest then(Task<StoreFeature> task) throws Exception {
                long fetchDuration = SystemClock.elapsedRealtime() - fetchStartTime;
                mMetricsHelper.logTimer(new SsnapMetricEvent(ClientStoreMetric.ABS_METADATA_FETCH_DURATION), fetchDuration);
                return AbsManifest.fromUploadMetadataMap(task.getResult().getUploadMetadata());
            }
        });
    }

    /**
     * Resolving the Lazy creates the client ahead of the first fetch; ping then records the ping
     * time and schedules a follow-up ping.
     */
    public void initClient() {
        mLazyAbsClient.get();
        mAbsPing.ping();
    }

    @Override
    public void reset() {
        // Delegates to the client, creating it first if it has not been resolved yet.
        mLazyAbsClient.get().reset();
    }
}
