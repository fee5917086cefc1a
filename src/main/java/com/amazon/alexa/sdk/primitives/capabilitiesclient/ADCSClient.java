/*
 * Publishes a device's capability description to a fixed HTTPS endpoint using the Alexa access
 * token. publishCapabilities checks its arguments and creates a metric recorder, then asks the
 * token refresher for a token. Only when a token arrives is the request serialized to JSON and
 * sent as an authenticated PUT. OkHttp sends it asynchronously and hands the outcome to
 * ADCSResponseCallback. If serialization throws, the caller's callback gets onFailure directly and
 * no metric is recorded.
 */
package com.amazon.alexa.sdk.primitives.capabilitiesclient;

import android.net.Uri;

import com.amazon.alexa.sdk.capabilities.CapabilityRequest;
import com.amazon.alexa.sdk.metrics.MetricTimerService;
import com.amazon.alexa.sdk.metrics.MetricsRecorderRegistry;
import com.amazon.alexa.sdk.metrics.RequestMetricRecorder;
import com.amazon.alexa.sdk.utils.AccessTokenRefresher;
import com.amazon.alexa.sdk.utils.ObjectMapperUtils;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ADCSClient implements CapabilityClient {

    static final String AUTHENTICATION_SCHEME = "Bearer";

    /**
     * Seconds, applied separately to connect, write and read, so each phase of a stalled exchange
     * gives up after 5 seconds.
     */
    static final int HTTP_TIMEOUT = 5;

    static final String ENDPOINT = "api.amazonalexa.com";

    static final String SCHEME = "https";

    static final String PUBLISH_CAPABILITIES_PATH = "/v1/devices/@self/capabilities";

    static final String AUTHORIZATION_HEADER_NAME = "Authorization";

    private final OkHttpClient mHttpClient;

    private final AccessTokenRefresher mAccessTokenRefresher;

    private final MetricsRecorderRegistry mMetricsRecorderRegistry;

    private final MetricTimerService mMetricTimerService;

    static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    public ADCSClient(AccessTokenRefresher accessTokenRefresher, MetricsRecorderRegistry metricsRecorderRegistry, MetricTimerService metricTimerService) {
        // Null dependencies fail here in the constructor rather than later inside an asynchronous
        // callback.
        mAccessTokenRefresher = Preconditions.checkNotNull(accessTokenRefresher);
        mMetricsRecorderRegistry = Preconditions.checkNotNull(metricsRecorderRegistry);
        mMetricTimerService = Preconditions.checkNotNull(metricTimerService);

        // Each instance builds its own OkHttpClient with its own connection pool, separate from
        // any other client in the program.
        mHttpClient = new OkHttpClient.Builder()
                .connectTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public void publishCapabilities(final CapabilityRequest capabilityRequest, ResultCallback<Boolean> callback) {
        Preconditions.checkNotNull(capabilityRequest);
        Preconditions.checkNotNull(callback);

        // A new recorder is made per publish, so the sent, response and failure metrics of one
        // request are kept apart from those of another.
        prepareAndEnqueueRequest(capabilityRequest, new RequestMetricRecorder("ADCSClient_PublishCapabilities",
                mMetricsRecorderRegistry, mMetricTimerService), callback);
    }

    private void prepareAndEnqueueRequest(final CapabilityRequest capabilityRequest,
                                          final RequestMetricRecorder metricRecorder,
                                          final ResultCallback<Boolean> resultCallback) {
        // Only a success callback is registered, so the request is built and sent on whatever
        // thread the refresher uses to deliver the token.
        mAccessTokenRefresher.fetchToken(new AccessTokenRefresher.SuccessCallback() {
            @Override
            public void onTokenRetrieved(String accessToken) {
                makeRequest(accessToken, capabilityRequest, metricRecorder, resultCallback);
            }
        });
    }

    private void makeRequest(String accessToken, CapabilityRequest capabilityRequest,
                             RequestMetricRecorder metricRecorder, ResultCallback<Boolean> resultCallback) {
        final String url = new Uri.Builder()
                .scheme(SCHEME)
                .authority(ENDPOINT)
                .path(PUBLISH_CAPABILITIES_PATH)
                .build()
                .toString();

        RequestBody body;
        try {
            // The whole CapabilityRequest is written as one JSON document with the shared
            // ObjectMapper; a serialization error ends the attempt before any network call.
            body = RequestBody.create(JSON_MEDIA_TYPE, ObjectMapperUtils.getObjectMapper().writeValueAsString(capabilityRequest));
        } catch (IOException e) {
            resultCallback.onFailure();
            return;
        }

        // The header value takes the form "Bearer " followed by the token, with one space between
        // them.
        Request request = new Request.Builder()
                .url(url)
                .put(body)
                .addHeader(AUTHORIZATION_HEADER_NAME, AUTHENTICATION_SCHEME + " " + accessToken)
                .build();
        // enqueue returns at once; the response or failure later arrives on an OkHttp worker
        // thread in ADCSResponseCallback.
        mHttpClient.newCall(request).enqueue(new ADCSResponseCallback(resultCallback, metricRecorder));
        metricRecorder.recordRequestSentMetric();
    }
}
