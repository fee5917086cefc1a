/*
 * Keeps one long-lived GET request open to the AVS directives endpoint and passes the directives
 * it streams back to the Orchestrator. A single process-wide instance is created through
 * instance() and guarded by a static lock. startPollingAsync runs the blocking request on a new
 * thread. A 200 response marks the channel active, starts the AvsPinger, sends a synchronizeState
 * event and then feeds the body part by part through AvsMultipartParser. A non-200 status, or an
 * error callback on the polling thread, clears state and schedules a retry on the main Looper with
 * a doubling delay.
 */
package com.amazon.alexa.sdk.downchannel;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.alexa.sdk.metrics.MetricTimerService;
import com.amazon.alexa.sdk.metrics.MetricsRecorderRegistry;
import com.amazon.alexa.sdk.metrics.RequestMetricRecorder;
import com.amazon.alexa.sdk.orchestration.Orchestrator;
import com.amazon.alexa.sdk.orchestration.utils.CompletionCallback;
import com.amazon.alexa.sdk.primitives.alexaclient.AlexaClient;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;
import com.amazon.alexa.sdk.settings.AlexaSettings;
import com.amazon.alexa.sdk.utils.Threader;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AvsDownchannel {
    private static final String TAG = AvsDownchannel.class.getSimpleName();

    private static final String DIRECTIVES_API = "/v20160207/directives";

    private static final String AUTH_KEY = "Authorization";
    private static final String BEARER = "Bearer ";
    /**
     * Base unit of the retry delay, which is this value times mBackoffDurationMultiplier, so
     * multipliers 1, 2, 4 … 32 give waits of 250, 500, 1000 … 8000 ms.
     */
    private static final int RETRY_ATTEMPT_DELAY_UNIT_IN_MILISEC = 250;
    /**
     * Ceiling for the multiplier: clear() resets it to 1 once doubling has pushed it past 32, so
     * the retry after an 8000 ms wait waits 250 ms again.
     */
    private static final int MAX_RETRY_MULTIPLIER = 32;

    private final AvsHelper mAvsHelper;
    private final AlexaSettings mAlexaSettings;
    private final Orchestrator mOrchestrator;
    private final AlexaClient mAlexaClient;
    private final OkHttpClient mOkHttpClient;
    private final MetricsRecorderRegistry mMetricsRecorderRegistry;
    private final String mAvsEndpoint;
    private final AvsMultipartParser mAvsMultipartParser;
    private final Handler mHandler;

    private final AvsPinger mAvsPinger;
    private RequestMetricRecorder mRequestMetricRecorder;

    /**
     * Doubled inside the delayed retry task and reset to 1 when polling becomes active or a poll
     * returns while still active; it is written from both the polling thread and the main thread.
     */
    private int mBackoffDurationMultiplier;
    /**
     * True from a 200 response until the next clear(); the pinger runs only while this is set.
     */
    private AtomicBoolean mPolling = new AtomicBoolean();
    /**
     * Set when a poll is launched and cleared only by clear(), so it stays true through an active
     * poll; together with mPolling it keeps a second concurrent poll from starting.
     */
    private AtomicBoolean mStarting = new AtomicBoolean();
    /**
     * Id of the thread running the current poll, or -1 after clear(); restartPollingAsync acts
     * only when it is called from this thread.
     */
    private AtomicLong mPollingThreadId = new AtomicLong();

    /**
     * Static lock guarding mGlobalDownchannel and serialising start, clear and restart across
     * every instance.
     */
    private static Object mGlobalDownchannelLock = new Object();
    private static AvsDownchannel mGlobalDownchannel;

    private AvsDownchannel(final OkHttpClient okHttpClient, final AlexaClient alexaClient,
            final AlexaSettings alexaSettings, final Orchestrator orchestrator,
            final String avsEndpoint, final AvsMultipartParser avsMultipartParser,
            final MetricsRecorderRegistry metricsRecorderRegistry,
            final MetricTimerService metricTimerService) {
        this.mOkHttpClient = okHttpClient;
        this.mAvsEndpoint = avsEndpoint;
        this.mAlexaSettings = alexaSettings;
        this.mOrchestrator = orchestrator;
        this.mAlexaClient = alexaClient;
        this.mAvsMultipartParser = avsMultipartParser;
        this.mMetricsRecorderRegistry = metricsRecorderRegistry;
        this.mRequestMetricRecorder =
                new RequestMetricRecorder("Downchannel_Directives",
                        mMetricsRecorderRegistry, metricTimerService);

        // The Handler is bound to the main Looper, which is always looping, so the delayed retries
        // run even when the constructing thread never loops its own Looper.
        mHandler = new Handler(Looper.getMainLooper());
        mAvsHelper = new AvsHelper();
        mAvsPinger = new AvsPinger(mAvsEndpoint, mAlexaSettings, mOkHttpClient, mAvsHelper);
        mBackoffDurationMultiplier = 1;
    }

    /**
     * Retrieve a long-lived/global downchannel request object
     * @param okHttpClient An okhttp client
     * @param alexaClient An AlexaClient object
     * @param alexaSettings alexa settings
     * @param orchestrator orchestrator
     * @param metricsRecorderRegistry metrics recorder registry
     * @return the global downchannel, or null if one exists that is neither starting nor polling
     */
    public static AvsDownchannel instance(final OkHttpClient okHttpClient,
            final AlexaClient alexaClient, final AlexaSettings alexaSettings,
            final Orchestrator orchestrator, final String avsEndpoint,
            final AvsMultipartParser avsMultipartParser,
            final MetricsRecorderRegistry metricsRecorderRegistry,
            final MetricTimerService metricTimerService) {

        synchronized (mGlobalDownchannelLock) {
            if (mGlobalDownchannel == null) {
                // Gives the calling thread a Looper if it has none; the retry Handler itself is
                // bound to the main Looper.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                mGlobalDownchannel = new AvsDownchannel(okHttpClient, alexaClient,
                        alexaSettings, orchestrator, avsEndpoint, avsMultipartParser,
                        metricsRecorderRegistry, metricTimerService);

                return mGlobalDownchannel;
            } else if (mGlobalDownchannel.isStartingOrPolling()) {
                return mGlobalDownchannel;
            } else {
                return null;
            }
        }
    }

    /**
     * Clears the background downchannel threads and unsets the global
     * Downchannel object.
     */
    public static void clearDownchannel() {
        synchronized (mGlobalDownchannelLock) {
            if (mGlobalDownchannel != null) {
                mGlobalDownchannel.clear();
            }
            // Once the reference is nulled, any pending delayed retry for the old object finds
            // mGlobalDownchannel no longer equal to itself and does nothing.
            mGlobalDownchannel = null;
        }
    }

    /**
     * Begins the long-polling process.
     */
    public void startPollingAsync() {
        synchronized(mGlobalDownchannelLock) {
            // Uses the default callback, which forwards non-empty directive batches to the
            // Orchestrator and restarts polling on error.
            startPollingAsync(getPollingCompletionCallback());
        }
    }

    boolean isStartingOrPolling() {
        return isStarting() || isPolling();
    }

    void startPollingAsync(final CompletionCallback pollingCompletionCallback) {

        // Returns early if a poll is already starting or active, so repeated calls do not open a
        // second request.
        if (isStartingOrPolling()) {
            return;
        }

        mStarting.set(true);

        // Network requests cannot be run on the main thread
        Threader.executeOnNewThread(new Runnable() {
            @Override
            public void run() {
                pollForDirectivesBlocking(pollingCompletionCallback);
            }
        });
    }

    CompletionCallback getPollingCompletionCallback() {
        return new CompletionCallback() {
            @Override
            public void onCompletion(List<Directive> directives) {
                // A parsed part can yield no ready directive, for example one still waiting for
                // its attachment, so empty lists are skipped. An exception from the Orchestrator
                // is logged and does not stop parsing.
                if (directives != null && !directives.isEmpty()) {
                    try {
                        mOrchestrator.processDirectives(directives);
                    } catch (Exception ex) {
                        Log.e(TAG, "processResponseBlocking onCompletion exception "
                                + ex.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                // Passes null because there is no response to close; the restart happens only if
                // this runs on the recorded polling thread.
                restartPollingAsync(null);
            }
        };
    }

    boolean isPolling() {
        return mPolling.get();
    }

    boolean isStarting() {
        return mStarting.get();
    }

    void setPollingStarted() {
        mStarting.set(true);
    }

    /**
     * Prepares an okhttp request object and begins the long-polling process.
     * Should never be called on the main thread.
     */
    void pollForDirectivesBlocking(final CompletionCallback pollingCompletionCallback) {

        Response response = null;

        try {
            // The threadId param is used for checking for an invalidated
            // downchannel polling attempt in restartPollingAsync
            mPollingThreadId.set(Thread.currentThread().getId());

            final String accessToken = mAlexaSettings.getAccessToken();

            final Call call = directivePollingCall(mAvsEndpoint, accessToken);

            mRequestMetricRecorder.recordRequestSentMetric();

            response = call.execute();

            final int statusCode = response.code();

            // Any status other than 200 is counted as a server error and goes straight to a
            // backoff retry from this same thread, whose id matches the recorded one.
            if (statusCode != 200) {
                mRequestMetricRecorder.recordServerErrorMetric();
                mRequestMetricRecorder.recordRequestResponseStatusCode(statusCode);
                restartPollingAsync(response);
            } else {
                mRequestMetricRecorder.recordRequestResponseReceivedMetric(statusCode);
                // The channel is marked active, which starts the pinger, and the sync event is
                // sent before parsing, because parsing blocks this thread until the stream ends or
                // fails.
                setActive(true);
                sendSynchronizationStateEvent();
                processResponseBlocking(response, pollingCompletionCallback);
            }

        } catch (Exception e) {
            // An exception, for example an I/O failure from execute, clears state but schedules no
            // retry here.
            clear();
            mRequestMetricRecorder.recordRequestFailureMetric();
            Log.e(TAG, "pollForDirectivesBlocking loop exception " + e);
        }

        closeResponse(response);
        // Reached when parsing ends. If nothing cleared the active flag in the meantime, the next
        // backoff starts again at 250 ms.
        if (isPolling()) {
            mBackoffDurationMultiplier = 1;
        }
    }

    /**
     * This method sends out a synchronizeState event when we receive a 200
     * directivePolling response. This ensures that we are in sync with Avs.
     */
    void sendSynchronizationStateEvent() {
        // The synchronizeState result is ignored. Only its error triggers a restart, and that
        // restart is dropped unless the callback runs on the polling thread.
        mAlexaClient.sendSynchronizeStateEvent(new CompletionCallback() {
            @Override
            public void onCompletion(List<Directive> directives) {
                // nothing to do upon completion
            }
            @Override
            public void onError(Throwable error) {
                restartPollingAsync(null);
            }
        });
    }

    /**
     * Synchronized on this instance so that the flag change and the pinger start or stop happen
     * together. Only a real change of state touches the pinger, so repeated calls with the same
     * value do nothing.
     */
    private synchronized void setActive(final boolean isActive) {
        boolean isPolling = isPolling();

        if (isActive && !isPolling) {
            mPolling.set(isActive);
            mBackoffDurationMultiplier = 1;
            mAvsPinger.start();

        } else if (isPolling && !isActive) {
            mPolling.set(isActive);
            mAvsPinger.stop();
        }
    }

    private void closeResponse(final Response response) {
        if (response != null) {
            response.close();
        }
    }

    /**
     * Resets per-connection state: both flags, the pinger, the polling thread id, and the parser's
     * pending directives and attachments. The multiplier is kept unless it has passed the ceiling,
     * so backoff keeps growing across retries.
     */
    void clear() {
        mStarting.set(false);
        setActive(false);

        if (mBackoffDurationMultiplier > MAX_RETRY_MULTIPLIER) {
            mBackoffDurationMultiplier = 1;
        }

        mPollingThreadId.set(-1);
        mAvsMultipartParser.clear();
    }

    /**
     * Builds a GET to the endpoint plus the directives path, carrying the access token as a Bearer
     * Authorization header.
     */
    private Call directivePollingCall(final String baseUrl, final String accessToken) {
        final Request okHttpRequest = new Request.Builder()
                .url(baseUrl + DIRECTIVES_API)
                .addHeader(AUTH_KEY, BEARER + accessToken)
                .get()
                .build();

        return mOkHttpClient.newCall(okHttpRequest);
    }

    /**
     * Parses a pollForDirectivesBlocking response and then notifies its listeners of the
     * incoming AVS messages
     */
    private void processResponseBlocking(final Response response,
            final CompletionCallback pollingCompletionCallback) {

        // Returns false when the body cannot be set up as a multipart stream; the parser has then
        // already reported the error to its listener.
        final boolean isPrepared = mAvsMultipartParser
                .prepareToParseResponse(response, pollingCompletionCallback,mMetricsRecorderRegistry);

        if (!isPrepared) {
            return;
        }

        boolean shouldParsePart = false;

        // Each call reads one part and delivers any directives that are ready; the loop ends only
        // when the parser reports the end of the stream or an error.
        do {
            shouldParsePart = mAvsMultipartParser.parseNextPart(pollingCompletionCallback);

        } while (shouldParsePart);
    }

    /**
     * Starts the long-polling process on a new thread after calculating
     * an appropriate wait time based on the number of failed attempts.
     *
     * Should only restart the downchannel if there is some sort of failure,
     * not for explicitly closing the downchannel connection.
     */
    private void restartPollingAsync(final Response response) {
        // Holding the global lock keeps clearDownchannel and instance from changing the shared
        // reference while the retry is being scheduled.
        synchronized (mGlobalDownchannelLock) {
            final long currentThreadId = Thread.currentThread().getId();

            // Only the thread that started the current poll may restart it. Calls from other
            // threads, or after clear() has set the id to -1, are ignored, so a single failure
            // cannot schedule two retries.
            if (mPollingThreadId.get() == currentThreadId) {
                closeResponse(response);
                clear();

                if (mGlobalDownchannel != null) {
                    // The delay is computed now, before the doubling: with a multiplier of 4 the
                    // retry waits 1000 ms and then runs with 8.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // With no network the retry is dropped, and nothing else in this class
                            // reschedules it.
                            if (mAvsHelper.hasNetwork(mAlexaSettings.getContext())) {
                                synchronized (mGlobalDownchannelLock) {
                                    // Skips the retry if this object was cleared or replaced as
                                    // the global downchannel during the wait.
                                    if (mGlobalDownchannel == AvsDownchannel.this) {
                                        mBackoffDurationMultiplier *= 2;
                                        startPollingAsync(getPollingCompletionCallback());
                                    }
                                }
                            }
                        }
                    }, mBackoffDurationMultiplier * RETRY_ATTEMPT_DELAY_UNIT_IN_MILISEC);
                }
            }
        }
    }
}
