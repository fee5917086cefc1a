/*
 * Debug path for loading a feature: instead of the feature store, it requests feature metadata
 * over HTTP from a per-feature URI supplied by developer hooks and turns the JSON into an
 * A2ZStoreFeature. getFeatureAsync chains that fetch into an AbsManifest, notifies an optional
 * listener, logs latency and hands the feature and a REMOTE fetch response to the inherited
 * three-argument getFeatureAsync. The HTTP result arrives on OkHttp's callback thread and reaches
 * callers only through the Task.
 */
package com.amazon.mobile.ssnap.clientstore.abs;

import android.os.SystemClock;
import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

import com.amazon.bundle.store.feature.StoreFeature;
import com.amazon.bundle.store.feature.StoreFeatureFetchException;
import com.amazon.bundle.store.feature.StoreFeatureSettings;
import com.amazon.bundle.store.feature.repositories.A2ZStoreFeature;
import com.amazon.bundle.store.feature.repositories.A2ZStoreFeatureSettings;
import com.amazon.bundle.store.feature.repositories.StoreFeatureUpdateException;
import com.amazon.bundle.store.internal.utils.Serializations;
import com.amazon.bundle.store.internal.utils.Streams;
import com.amazon.bundle.store.internal.utils.Utils;
import com.amazon.mobile.ssnap.clientstore.abs.exceptions.CannotFindSegmentException;
import com.amazon.mobile.ssnap.clientstore.delegate.ManifestListener;
import com.amazon.mobile.ssnap.clientstore.developerhooks.DeveloperHooks;
import com.amazon.mobile.ssnap.clientstore.featurestore.Feature;
import com.amazon.mobile.ssnap.clientstore.featurestore.FetchResponse;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.util.Log;

import dagger.Lazy;

import java.io.IOException;
import java.util.Locale;

import javax.annotation.Nullable;
import javax.inject.Inject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class AbsDebugFeatureFetcher extends AbsFeatureFetcher {

    private final DeveloperHooks mDeveloperHooks;
    private final OkHttpClient mOkHttpClient;

    @Inject
    public AbsDebugFeatureFetcher(
            Lazy<AbsClient> absClient,
            DeveloperHooks developerHooks,
            OkHttpClient okHttpClient,
            SsnapMetricsHelper metrics,
            AbsPing absPing) {
        super(absClient, metrics, absPing);
        mDeveloperHooks = developerHooks;
        mOkHttpClient = okHttpClient;
    }

    /**
     * Only the feature id goes into the path; for feature id abc the result is the override URI
     * string followed by /get-metadata/abc/android.
     */
    private String createUrl(final StoreFeatureSettings settings, final AbsFeatureProfile itemProfile) {
        String path = "/get-metadata/" + settings.getFeatureId() + "/android";
        return mDeveloperHooks.getCdnUriOverrideForFeature(itemProfile.getName()).toString() + path;
    }

    public Task<StoreFeature> getDebugFeatureAsync(AbsFeatureProfile itemProfile) {
        final AbsFeatureConfig absFeatureConfig = itemProfile.getAbsFeatureConfig();

        String segmentId;
        try {
            segmentId = absFeatureConfig.getSegmentId();
        } catch (CannotFindSegmentException e) {
            return Task.forError(e);
        }

        // The segment id is kept in the settings used for conversion even though the URL does not
        // use it.
        StoreFeatureSettings featureSettings = new A2ZStoreFeatureSettings(absFeatureConfig.getFeatureId(), segmentId);
        Task.TaskCompletionSource tcs = Task.create();
        String featureURL = createUrl(featureSettings, itemProfile);

        // enqueue returns at once; one of onFailure or onResponse later completes the Task.
        mOkHttpClient.newCall(new Request.Builder().url(featureURL).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Transport failures carry the requested URL in the
                        // StoreFeatureFetchException.
                        tcs.setError(new StoreFeatureFetchException(e, featureURL));
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            JSONObject json = new JSONObject(response.body().string());

                            // A body without an update field, or with update false, makes the Task
                            // fail with StoreFeatureUpdateException rather than yield a feature.
                            boolean update = json.optBoolean("update", false);
                            if (update) {
                                String bucket = response.header("bucket");

                                // use bucket header if available or use default bucket
                                json.put("bucket", TextUtils.isEmpty(bucket) ? Utils.getBucket() : bucket);
                                // The bucket is written into the JSON before conversion so the
                                // conversion sees it alongside the requested settings.
                                A2ZStoreFeature feature = Serializations.toStoreFeature(json, featureSettings);
                                tcs.setResult(feature);
                            } else {
                                tcs.setError(new StoreFeatureUpdateException());
                            }
                        } catch (Exception e) {
                            // Any parse or conversion error, including a non-JSON body, becomes
                            // the Task's error.
                            tcs.setError(e);
                        } finally {
                            // Runs on every path so the response is closed whether the body parsed
                            // or not.
                            Streams.closeQuietly(response);
                        }
                    }
                });

        return tcs.getTask();
    }

    @Override
    public Task<Feature> getFeatureAsync(final AbsFeatureProfile featureProfile,
             final long requestStartTime, @Nullable final ManifestListener manifestListener) {
        // onSuccessTask skips the continuation when the fetch failed, so that error passes
        // straight to the returned Task.
        return getDebugFeatureAsync(featureProfile)
                .onSuccessTask(new Continuation<StoreFeature, Task<Feature>>() {
                    @Override
                    public Task<Feature> then(Task<StoreFeature> task) {
                        AbsManifest absManifest =
                            AbsManifest.fromUploadMetadataMap(task.getResult().getUploadMetadata());
                        // The listener sees the manifest before latency is logged and before the
                        // delegated call runs.
                        if (manifestListener != null) {
                            manifestListener.onManifestLoad(absManifest);
                        }

                        // requestStartTime must come from SystemClock.elapsedRealtime; a start of
                        // 1000 read at 1250 logs 250 ms.
                        long latency = SystemClock.elapsedRealtime() - requestStartTime;
                        logManifestMetrics(absManifest, latency);
                        // The response is marked REMOTE and given a URI generated from the
                        // manifest.
                        FetchResponse<AbsManifest> absFetchResponse =
                            new FetchResponse<>(absManifest, FetchResponse.FetchSource.REMOTE,
                                    generateFakeAbsManifestUri(absManifest));
                        return getFeatureAsync(featureProfile, task.getResult(), absFetchResponse);
                    }
                });
    }

    /**
     * Logged at verbose level only; Locale.US keeps the number format fixed regardless of device
     * locale.
     */
    private void logManifestMetrics(final AbsManifest absManifest, final long latency) {
        Log.v("SSNAP-ClientStore-Latency", String.format(Locale.US,
                "[%s] ABS debug manifest fetch duration: %d ms", absManifest.getFeatureName(), latency));
    }
}
