package com.amazon.alexa.sdk.primitives.asmdclient;

import android.net.Uri;
import android.os.Handler;

import com.amazon.alexa.sdk.metrics.MetricTimerService;
import com.amazon.alexa.sdk.metrics.MetricsRecorderRegistry;
import com.amazon.alexa.sdk.metrics.RequestMetricRecorder;
import com.amazon.alexa.sdk.resolver.EndpointResolverService;
import com.amazon.alexa.sdk.settings.AlexaSettingsService;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ASMD Service client.
 */
public class ASMDServiceClient {
    // HTTP constants.
    static final String SCHEME = "https";
    static final String GET_STATUS_PATH = "/d/registration/status";
    static final String SET_EULA_STATUS_PATH = "/d/registration/complete-eula";
    static final String GET_SERVER_CONSTANTS_PATH = "/d/v1/constants";

    static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    static final String AUTHORIZATION_HEADER_NAME = "authorization";
    static final String AUTHENTICATION_SCHEME = "bearer";
    static final String MARKETPLACE_ID_KEY = "marketplaceId";

    // Fifteen seconds.
    static final int FIFTEEN_SECONDS_IN_MILLISECONDS = 15000;

    //Max number retry to fetch the configuration.
    static final int MAX_RETRY_NUMBER = 10;

    // 5 second http timeout
    static final int HTTP_TIMEOUT = 5;

    /**
     * A Handler built without a Looper argument binds to the constructing thread. That thread
     * needs a Looper, and scheduled retries run on it.
     */
    private final Handler mHandler = new Handler();
    private final AlexaSettingsService mAlexaSettingsService;
    private final MetricsRecorderRegistry mMetricsRecorderRegistry;
    private final MetricTimerService mMetricTimerService;
    private final String mEndpoint;

    /**
     * This counts consecutive attempts that found no access token. One counter is shared by all
     * requests of this client, and it goes back to 1 once a token is present.
     */
    private int mRetryAttempt = 1;

    /**
     * Interface for service result callback.
     *
     * @param <T>
     */
    public interface ResultCallback<T> {
        /**
         * The method to return the service call result.
         *
         * @param result The result.
         */
        void onResult(T result);

        /**
         * The method to return the failure.
         */
        void onFailure();
    }

    /**
     * Constructor for {@link ASMDServiceClient}.
     *
     * @param alexaSettingsService The alexa settings service.
     * @param metricsRecorderRegistry The metrics recorder registry
     * @param metricTimerService The metrics timer service
     * @param endpointResolverService The endpoint resolver service
     */
    public ASMDServiceClient(final AlexaSettingsService alexaSettingsService,
                             final MetricsRecorderRegistry metricsRecorderRegistry,
                             final MetricTimerService metricTimerService,
                             final EndpointResolverService endpointResolverService) {
        mAlexaSettingsService = Preconditions.checkNotNull(alexaSettingsService);
        mMetricsRecorderRegistry = Preconditions.checkNotNull(metricsRecorderRegistry);
        mMetricTimerService = Preconditions.checkNotNull(metricTimerService);
        // The resolver is only read here. Its endpoint is captured once and used as the URL
        // authority for every request.
        Preconditions.checkNotNull(endpointResolverService);
        mRetryAttempt = 1;
        mEndpoint = endpointResolverService.getEndpoint();
    }

    /**
     * Get the EULA registration status via the ASMD server.
     *
     * @param resultCallback The result callback.
     */
    public void getEulaRegistrationStatus(final ResultCallback<Boolean> resultCallback) {
        Preconditions.checkNotNull(resultCallback);
        final RequestMetricRecorder metricRecorder = new RequestMetricRecorder(
                "ASMWClient_GetEULAStatus",
                mMetricsRecorderRegistry,
                mMetricTimerService);
        prepareAndEnqueueRequest(GET_STATUS_PATH, metricRecorder, new ASMDEulaResponseCallback(resultCallback, metricRecorder));
    }

    /**
     * Set EULA status to complete via the ASMD server.
     *
     * @param resultCallback The result callback.
     */
    public void setEulaRegistrationStatus(final ResultCallback<Boolean> resultCallback) {
        Preconditions.checkNotNull(resultCallback);
        final RequestMetricRecorder metricRecorder = new RequestMetricRecorder(
                "ASMWClient_SetEULAStatus",
                mMetricsRecorderRegistry,
                mMetricTimerService);
        prepareAndEnqueueRequest(SET_EULA_STATUS_PATH, metricRecorder, new DefaultASMDResponseCallback(resultCallback, metricRecorder));
    }

    /**
     * Get the server constants.
     *
     * @param resultCallback The result callback.
     */
    public void getServerConstants(final ResultCallback<Optional<String>> resultCallback) {
        Preconditions.checkNotNull(resultCallback);
        final RequestMetricRecorder metricRecorder = new RequestMetricRecorder(
                "ASMWClient_GetServerConstants",
                mMetricsRecorderRegistry,
                mMetricTimerService);
        prepareAndEnqueueRequest(GET_SERVER_CONSTANTS_PATH, metricRecorder, new ASMDConstantsResponseCallback(resultCallback, metricRecorder));
    }

    /**
     * Method to setup the request and enqueue it.
     *
     * @param path The request path.
     * @param requestMetricRecorder {@link RequestMetricRecorder} for this request.
     * @param resultCallback ASMD Result callback.
     */
    private void prepareAndEnqueueRequest(final String path,
                                          final RequestMetricRecorder requestMetricRecorder,
                                          final ASMDResponseCallback resultCallback) {
        Preconditions.checkNotNull(path);
        Preconditions.checkNotNull(requestMetricRecorder);
        Preconditions.checkNotNull(resultCallback);

        // The body carries only the marketplace id. If it cannot be built, nothing is sent and no
        // retry is scheduled.
        final String requestBody = createRequestJSON();
        if (requestBody == null) {
            return;
        }

        final String accessToken = mAlexaSettingsService.getAccessToken();
        // Without a token, the whole preparation is retried every 15 s. For example, attempts 1
        // through 9 each schedule a retry, so the last one runs about 135 s after the first. After
        // that the request fails without being sent.
        if (accessToken == null)
        {
            if (mRetryAttempt < MAX_RETRY_NUMBER) {
                // Run runnable to retry the request.
                final Runnable retryRunnable = new Runnable() {
                  @Override
                  public void run() {
                      // The retry rebuilds the body from the current marketplace. It reuses the
                      // same metric recorder and callback.
                      prepareAndEnqueueRequest(path, requestMetricRecorder, resultCallback);
                  }
                };
                // Schedule retry in 15 seconds if MAX_RETRY_NUMBER hasn't been reached.
                mHandler.postDelayed(retryRunnable, FIFTEEN_SECONDS_IN_MILLISECONDS);
                mRetryAttempt ++;
            } else {
                resultCallback.mResultCallback.onFailure();
            }
            return; // Do not enqueue request if access token null.
        } else {
            // Reset retry attempt to 1.
            mRetryAttempt = 1;
        }

        // Build the URL.
        final String requestURL = createRequestURL(path).toString();
        // Every request is a POST with this JSON body, including the status and constants reads.
        // The authorization header is "bearer" followed by the token.
        final RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, requestBody);
        // Build request object with body and access token for request header.
        final Request request = new Request.Builder()
                .url(requestURL)
                .post(body)
                .addHeader(AUTHORIZATION_HEADER_NAME, AUTHENTICATION_SCHEME + " " + accessToken)
                .build();

        // Declare OK HTTP client with timeout and add call back.
        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS)
                .build();

        // Each request builds its own client with the timeouts above. enqueue returns at once, and
        // the callback runs later on an OkHttp thread.
        client.newCall(request).enqueue(resultCallback);
        // This is recorded after enqueue returns, so it can land after the callback's own metrics.
        requestMetricRecorder.recordRequestSentMetric();
    }

    /**
     * Internal method to create the request body with the marketplace id.
     *
     * @return The JSON string, or null if it could not be built.
     */
    private String createRequestJSON() {
        JSONObject requestJSONObject;
        try {
            // Any JSONException becomes null, which the caller treats as "do not send".
            requestJSONObject = new JSONObject().put(MARKETPLACE_ID_KEY, mAlexaSettingsService.getMarketplace());
        } catch (JSONException e) {
            return null;
        }
        return requestJSONObject.toString();
    }

    /**
     * Internal method to create the URI.
     *
     * @param path The request path.
     * @return The request URI.
     */
    private Uri createRequestURL(final String path) {
        Preconditions.checkNotNull(path);
        // The endpoint is the authority, so it may carry a port but no scheme. The path must start
        // with "/".
        return new Uri.Builder().scheme(SCHEME).authority(mEndpoint).path(path).build();
    }
}
