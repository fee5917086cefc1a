package com.amazon.alexa.sdk.primitives.streamingclient;

import android.content.Context;
import android.util.Log;

import com.amazon.alexa.sdk.downchannel.AvsDownchannel;
import com.amazon.alexa.sdk.downchannel.AvsMultipartParser;
import com.amazon.alexa.sdk.metrics.MetricTimerService;
import com.amazon.alexa.sdk.metrics.MetricsRecorderRegistry;
import com.amazon.alexa.sdk.metrics.RequestMetricRecorder;
import com.amazon.alexa.sdk.orchestration.Orchestrator;
import com.amazon.alexa.sdk.orchestration.utils.CompletionCallback;
import com.amazon.alexa.sdk.primitives.alexaclient.AlexaClient;
import com.amazon.alexa.sdk.primitives.alexaclient.MultipartRequestListenerImpl;
import com.amazon.alexa.sdk.settings.AlexaSettings;
import com.amazon.alexa.sdk.settings.AlexaSettingsService;
import com.amazon.alexa.sdk.utils.AlexaHostnameUtils;
import com.amazon.alexa.sdk.utils.Threader;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.TlsVersion;

/**
 * Owns the AVS HTTP client shared through a static field by every instance and by the downchannel.
 * It also switches between downchannel mode and event stream mode.
 */
public class AlexaHttpClient {
    private static final String TAG = AlexaHttpClient.class.getName();

    /**
     * This is one hour because the downchannel response stays open for long stretches while it
     * waits for directives.
     */
    private static final long DOWNCHANNEL_READ_TIMOUT_HOURS = 1;

    private final AlexaSettingsService mAlexaSettingsService;

    private String mLastAccessToken;

    /**
     * This field is static and guarded by mGlobalOkHttpClientLock, not by the instance monitor,
     * because static methods and background threads also touch it.
     */
    private static OkHttpClient mGlobalOkHttpClient; // singleton OkHttpClient post lazy initialization
    private static Object mGlobalOkHttpClientLock = new Object(); // lock for mGlobalOkHttpClient operations

    private AvsDownchannel mDownchannel;
    private boolean mEventStreamMode;

    private final MultipartResponseParserService mMultipartResponseParserService;

    private final List<Call> mCalls = new ArrayList<>();

    private final MetricsRecorderRegistry mMetricsRecorderRegistry;

    private final MetricTimerService mMetricTimerService;

    public AlexaHttpClient(final AlexaSettingsService alexaSettingsService, final MultipartResponseParserService multipartResponseParserService,
                           final MetricsRecorderRegistry metricsRecorderRegistry, final MetricTimerService metricTimerService) {
        mAlexaSettingsService = alexaSettingsService;
        mMultipartResponseParserService = Preconditions.checkNotNull(multipartResponseParserService);
        mMetricsRecorderRegistry = Preconditions.checkNotNull(metricsRecorderRegistry);
        mMetricTimerService = Preconditions.checkNotNull(metricTimerService);
        // initiate a http client so that cookie jar and connection pool are initiated
        obtainOkHttpClient();
    }

    /**
     * In event stream mode, sendRequest checks for token changes and reset rebuilds only the
     * client, not the downchannel.
     */
    public synchronized void downchannelDisabled() {
        mEventStreamMode = true;
    }


    public synchronized void setLastUsedAccessToken(final String token) {
        mLastAccessToken = token;
    }

    public synchronized void startDownchannel(final Context context) {
        //  create new Downchannel instance
        AvsDownchannel downchannel = AvsDownchannel.instance(obtainOkHttpClient(), AlexaClient.INSTANCE, AlexaSettings.INSTANCE,
                Orchestrator.INSTANCE, AlexaHostnameUtils.getHostUrl(context, AlexaSettings.INSTANCE.getMarketplace()),
                new AvsMultipartParser(mMultipartResponseParserService), mMetricsRecorderRegistry, mMetricTimerService);
        //  set the new downchannel instance
        mDownchannel = downchannel;
        // reset leads back here through startAvsDownchannel, so a downchannel that cannot be
        // created keeps being retried after each discard.
        if (mDownchannel == null) {
            //  No downchannel could be created, so leave mDownchannel null and reset for a later retry.
            reset(context);
        } else {
            //  If downchannel is not null, start long polling for directives with a background thread.
            mDownchannel.startPollingAsync();
        }
        // Every start attempt, whether it succeeds or fails, leaves event stream mode.
        mEventStreamMode = false;
    }

    /**
     * This drops the reference only. Unlike discardHttpClientAsync, it neither evicts connections
     * nor flushes the cache.
     */
    static void clear() {
        mGlobalOkHttpClient = null;
    }

    static OkHttpClient getOkHttpClient() {
        return mGlobalOkHttpClient;
    }

    public synchronized Call sendRequest(final Request request, final RequestMetricRecorder requestMetricRecorder, CompletionCallback completionCallback){
        Preconditions.checkNotNull(request);
        Preconditions.checkNotNull(requestMetricRecorder);
        Preconditions.checkNotNull(completionCallback);

        MultipartRequestListenerImpl multipartRequestListener = new MultipartRequestListenerImpl(completionCallback, mMetricsRecorderRegistry);
        ResponseCallback responseCallback = new ResponseCallback(mMultipartResponseParserService, multipartRequestListener, requestMetricRecorder);

        // In event stream mode, discard the current client when the access token has changed since it was last used,
        // so that the request goes out on a fresh client.
        if (mEventStreamMode) {
            String accessToken = mAlexaSettingsService.getAccessToken();
            // A null last token never triggers a discard. The discard nulls the field at once, so
            // obtainOkHttpClient below builds a new client even while the old one is still
            // shutting down.
            if (mLastAccessToken != null && !mLastAccessToken.equals(accessToken)) {
                discardHttpClientAsync(null);
            }
        }
        Call call = obtainOkHttpClient().newCall(request);
        call.enqueue(responseCallback);
        requestMetricRecorder.recordRequestSentMetric();

        return call;
    }

    public synchronized void sendRecognizeRequest(final Request request, final RequestMetricRecorder requestMetricRecorder, CompletionCallback completionCallback){
        Preconditions.checkNotNull(request);
        Preconditions.checkNotNull(requestMetricRecorder);
        Preconditions.checkNotNull(completionCallback);

        // Recognize calls are kept so that cancelRecognizeRequests can cancel them. The list grows
        // until that method is called.
        mCalls.add(sendRequest(request, requestMetricRecorder, completionCallback));
    }

    public synchronized void cancelRecognizeRequests() {
        for (Call call : mCalls) {
            if (!call.isCanceled()) {
                call.cancel();
            }
        }
        mCalls.clear();
    }

    public synchronized void reset(Context context) {
        // The callback runs on a background thread when a client existed. Otherwise it runs at
        // once on the caller's thread while this monitor is held. Either way, mEventStreamMode is
        // read when the callback runs.
        discardHttpClientAsync(() -> {
            if (!mEventStreamMode) {
                startAvsDownchannel(context);
            } else {
                // no downchannel in event stream mode -- just recreate the http client immediately
                obtainOkHttpClient();
            }
        });
    }

    /**
     * The order matters: clear the old downchannel, make sure a client exists, then start.
     */
    void startAvsDownchannel(Context context) {
        AvsDownchannel.clearDownchannel();
        obtainOkHttpClient();
        startDownchannel(context);
    }

    public synchronized void shutdown() {
        discardHttpClientAsync(() -> AvsDownchannel.clearDownchannel());
    }

    /**
     * Lazy initialization for AVS HTTP client
     */
    OkHttpClient obtainOkHttpClient() {
        // This shares a lock with discardHttpClientAsync, so a rebuild cannot interleave with a
        // discard.
        synchronized (mGlobalOkHttpClientLock) {
            // lazy initialization, also after the client has been discarded
            if (null == mGlobalOkHttpClient) {
                // Connections are limited to TLS 1.2 with the MODERN_TLS cipher suites.
                ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectionSpecs(Collections.singletonList(spec))
                        .readTimeout(DOWNCHANNEL_READ_TIMOUT_HOURS, TimeUnit.HOURS);
                mGlobalOkHttpClient = builder.build();
            }
            return mGlobalOkHttpClient;
        }
    }

    /**
     * Nulls out the AVS HTTP client and releases its resources on a background thread, returns immediately.
     *
     * @param onPostDiscardRunner nullable callback to run after HTTP client deallocated
     */
    void discardHttpClientAsync(Runnable onPostDiscardRunner) {
        synchronized (mGlobalOkHttpClientLock) {
            // When there is nothing to discard, the callback runs synchronously on the caller's
            // thread.
            if (null == mGlobalOkHttpClient) {
                if (null != onPostDiscardRunner) {
                    onPostDiscardRunner.run();
                }
                return;
            }
            OkHttpClient discardedClient = mGlobalOkHttpClient;
            // The field is nulled under the lock before the async teardown. Any later
            // obtainOkHttpClient therefore gets a fresh client, never the one being torn down.
            mGlobalOkHttpClient = null;

            // asynchronously shutdown the client, then run the optional callback
            Threader.executeOnBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    if (null != discardedClient) {
                        // This closes idle pooled connections only. Calls still in flight on the
                        // discarded client are not cancelled here.
                        discardedClient.connectionPool().evictAll();
                        Cache cache = discardedClient.cache();
                        if (cache != null) {
                            try {
                                cache.flush();
                            } catch (IOException e) {
                                Log.e(TAG, "discardHttpClientAsync IOException " + e);
                            }
                        }
                    }
                    if (null != onPostDiscardRunner) {
                        onPostDiscardRunner.run();
                    }
                }
            });
        }
    }
}
