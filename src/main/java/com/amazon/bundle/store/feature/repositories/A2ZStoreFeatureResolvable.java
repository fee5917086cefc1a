/*
 * Fetches one feature's metadata with a GET request and turns the reply into a StoreFeature.
 * resolve builds the URL and headers from the environment and the settings, times the request, and
 * hands the response and its duration to handleResponse. handleResponse parses the body on the
 * shared task queue. Success goes to onResolved. Transport failures, a no-update answer and parse
 * errors go to onResolveFailed.
 */
package com.amazon.bundle.store.feature.repositories;

import android.os.SystemClock;
import android.text.TextUtils;

import com.amazon.bundle.store.AbsApplicationSettings;
import com.amazon.bundle.store.StoreEnvironment;
import com.amazon.bundle.store.StoreResolvable;
import com.amazon.bundle.store.feature.StoreFeature;
import com.amazon.bundle.store.feature.StoreFeatureFetchException;
import com.amazon.bundle.store.feature.StoreFeatureSettings;
import com.amazon.bundle.store.internal.http.HttpCallback;
import com.amazon.bundle.store.internal.http.HttpClient;
import com.amazon.bundle.store.internal.http.HttpMethod;
import com.amazon.bundle.store.internal.http.HttpRequest;
import com.amazon.bundle.store.internal.http.HttpResponse;
import com.amazon.bundle.store.internal.http.SimpleHttpRequest;
import com.amazon.bundle.store.internal.queue.TaskQueue;
import com.amazon.bundle.store.internal.utils.Serializations;
import com.amazon.bundle.store.internal.utils.Streams;
import com.amazon.bundle.store.internal.utils.Utils;

import org.json.JSONObject;

/**
 * {@link A2ZStoreFeatureResolvable} is responsible for resolving a
 * {@link StoreFeature} from the A2Z metadata server. Failures are reported
 * through the resolve-failed callback: a {@link StoreFeatureFetchException}
 * when the request fails, a {@link StoreFeatureUpdateException} when no update
 * is available, or the exception raised while handling the response.
 */
final class A2ZStoreFeatureResolvable implements StoreResolvable<StoreFeature, StoreFeatureSettings> {
    /**
     * The caller supplies all four dependencies, and they stay fixed for the object's life;
     * settings picks which feature and segment this instance asks for.
     */
    private final StoreEnvironment environment;
    private final HttpClient httpClient;
    private final StoreFeatureSettings settings;
    private final AbsApplicationSettings applicationSettings;

    A2ZStoreFeatureResolvable(
            final StoreEnvironment environment,
            final HttpClient httpClient,
            final StoreFeatureSettings settings,
            final AbsApplicationSettings applicationSettings) {
        this.environment = environment;
        this.httpClient = httpClient;
        this.settings = settings;
        this.applicationSettings = applicationSettings;
    }

    @Override
    public StoreFeatureSettings getSettings() {
        return settings;
    }

    /**
     * The outcome is delivered only through the two callbacks, never as a return value.
     */
    @Override
    public void resolve(
            final ResolvedCallback<StoreFeature> onResolved,
            final ResolveFailedCallback onResolveFailed
    ) {
        // The URL is built once and reused in the failure path, so a fetch exception carries the
        // exact address that was requested.
        final String featureURL = createUrl();
        // The first-request header sends the environment's boolean for this feature id as the text
        // true or false.
        final SimpleHttpRequest request = new SimpleHttpRequest.Builder()
                .url(featureURL)
                .method(HttpMethod.GET)
                .addHeader("first-request", String.valueOf(environment.isFirstRequest(settings.getFeatureId())))
                .addHeader("abs-sdk-version", environment.getSDKVersion())
                .build();
        // elapsedRealtime is monotonic, so wall-clock changes during the download do not distort
        // the measured duration.
        final long downloadStart = SystemClock.elapsedRealtime();
        httpClient.execute(request, new HttpCallback() {
            @Override
            public void onResponse(HttpRequest request, HttpResponse response) {
                final long duration = SystemClock.elapsedRealtime() - downloadStart;
                handleResponse(response, duration, onResolved, onResolveFailed);
            }

            @Override
            public void onFailure(HttpRequest request, Throwable e) {
                // Transport failures are wrapped together with the requested URL; the store's
                // failure metric reads that URL back through getUrl.
                onResolveFailed.call(new StoreFeatureFetchException(e, featureURL));
            }
        });
    }

    /**
     * The host is the application id used as a subdomain of the environment domain. The path is
     * get-metadata followed by feature id, segment id, app version, current bundle id, bundle
     * version code and bucket, joined with slashes and not escaped.
     */
    private String createUrl() {
        return "https://" + applicationSettings.applicationId() + "." + environment.getDomain() + "/get-metadata/"
                + settings.getFeatureId() + "/"
                + settings.getSegmentId() + "/"
                + environment.getAppVersion() + "/"
                + environment.getCurrentBundleId(settings.getFeatureId()) + "/"
                + environment.getBundleVersionCode(settings.getFeatureId()) + "/"
                + environment.getBucket(settings.getFeatureId());
    }

    private void handleResponse(
            final HttpResponse response,
            final long downloadDuration,
            final StoreResolvable.ResolvedCallback<StoreFeature> onResolved,
            final StoreResolvable.ResolveFailedCallback onResolveFailed
    ) {
        // Parse the response on the shared task queue.
        TaskQueue.shared().execute(() -> {
            try {
                final JSONObject object = new JSONObject(response.getString());
                // A missing update field counts as false, so the feature is built only when the
                // server says update is true.
                if (object.optBoolean("update", false)) {
                    // TextUtils.isEmpty treats both null and the empty string as empty, so an
                    // absent or blank bucket header falls back to Utils.getBucket(). The chosen
                    // value is written into the JSON before deserialization so the feature carries
                    // it.
                    final String header = response.getHeader("bucket");
                    object.put(
                            "bucket",
                            TextUtils.isEmpty(header)
                                    ? Utils.getBucket()
                                    : header
                    );
                    final A2ZStoreFeature feature = Serializations.toStoreFeature(object, settings);
                    // The duration covers only the network request timed in resolve, not the
                    // parsing done on the task queue.
                    feature.setDownloadDuration(downloadDuration);
                    onResolved.call(feature);
                } else {
                    // This exception means no update, not a failure; the store's failure metric
                    // records it as a successful request with the no-update counter.
                    onResolveFailed.call(new StoreFeatureUpdateException());
                }
            } catch (final Exception e) {
                // Catches JSON errors from a malformed body and anything thrown by Serializations.
                // An exception thrown inside onResolved itself is also caught here and passed to
                // onResolveFailed.
                onResolveFailed.call(e);
            } finally {
                // Runs on every path, success included, so the response is closed once handling
                // has finished or failed.
                Streams.closeQuietly(response);
            }
        });
    }
}
