package com.amazon.mShop.installReferrer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.os.SystemClock;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.startup.AppStartupListener;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.platform.service.ShopKitProvider;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Intercepts app startup and collects install referrer data for attribution.
 *
 * <p>Responsibilities of this class:</p>
 *
 * <ul>
 *     <li>Instantiates and manage the GP install referrer client.</li>
 *     <li>Fetch install referrer data from Google Play during first app launch.</li>
 *     <li>Test whether the install referrer has been processed previously - avoid triggers if it has.</li>
 *     <li>Relay the fetched data to the rest of the app.</li>
 * </ul>
 *
 */
public final class InstallReferrerReceiver extends AppStartupListener {
    private static final String TAG = InstallReferrerReceiver.class.getSimpleName();

    private static final String REFERRER_INIT_LATENCY = "ReferrerInitLatency";
    private static final String REFERRER_RETRIEVED_LATENCY = "ReferrerRetrievedLatency";
    private static final String REFERRER_CLIENT_EXCEPTION_COUNTER = "ReferrerClientException";
    private static final String REFERRER_CLIENT_RESPONSE_OK_COUNTER = "ReferrerClientResponseOK";
    private static final String REFERRER_RETRIEVED_COUNTER = "ReferrerRetrieved";
    private static final String REFERRER_IS_NULL_COUNTER = "ReferrerIsNull";
    private static final String REFERRER_FEATURE_UNSUPPORTED_COUNTER = "ReferrerFeatureUnsupported";
    private static final String REFERRER_SERVICE_UNAVAILABLE_COUNTER = "ReferrerServiceUnavailable";
    private static final String SHARED_PREFERENCES_DOMAIN = "installreferrer_receiver";
    private static final String SHARED_PREFERENCES_COMPLETION_MARKER = "completed";


    /**
     * Set on first activity creation. Every latency timer is measured from here, so it includes
     * the background thread start and the service connection.
     */
    private long installReferrerProcessStart;
    private InstallReferrerClient referrerClient;
    private final InstallReferrerBroadcaster broadcaster;
    private PreferenceManager preferenceManager;
    private final MetricsDcmWrapper metrics;

    /**
     * Stays null when the referrer was already processed. waitForRunnableTaskFinish then swallows
     * the resulting exception.
     */
    private Future resultOfRunnableTask;

    /**
     * A null client is built later in initializeReferrer. preferenceManager is only created in
     * onFirstActivityCreated, so the callbacks depend on that having run first.
     */
    InstallReferrerReceiver(final InstallReferrerClient referrerClient,
                            final MetricsDcmWrapper metrics,
                            final InstallReferrerBroadcaster broadcaster) {
        this.referrerClient = referrerClient;
        this.broadcaster = broadcaster;
        this.metrics = metrics;
    }

    /**
     * Leaves referrerClient null so it is built on the background thread.
     */
    public InstallReferrerReceiver() {
        this.metrics = MetricsDcmWrapper.getInstance();
        this.broadcaster = new InstallReferrerBroadcaster();
    }
    @Override
    public void onFirstActivityCreated() {
        // Record time at start so can log the latency to retrieve the install referrer.
        installReferrerProcessStart = SystemClock.elapsedRealtime();

        final ContextService contextService = ShopKitProvider.getService(ContextService.class);
        final Context appContext = contextService.getAppContext();

        preferenceManager = new PreferenceManager(appContext);
        // The marker is set only after a retrieval attempt or FEATURE_NOT_SUPPORTED.
        // SERVICE_UNAVAILABLE, RemoteException, setup exceptions and unknown codes leave it unset,
        // so the next run tries again.
        final boolean installReferrerAlreadyProcessed = preferenceManager.wasInstallReferrerProcessed();

        if (installReferrerAlreadyProcessed) {
            DebugUtil.Log.d(TAG, "Install referrer processed previously");
            return;
        }

        // Returns once the task is submitted; the connection result arrives later through the
        // state listener.
        resultOfRunnableTask = initializeReferrerInBackground();

        // Record latency to initialize the InstallReferrerClient.
        double elapsedTimeForInit = SystemClock.elapsedRealtime() - installReferrerProcessStart;
        // Covers only the preference read and task submission, not the connection itself.
        addTimer(REFERRER_INIT_LATENCY, elapsedTimeForInit);
    }

    // Initializes the Google Play client on a background thread.
    private Future initializeReferrerInBackground() {
        // Each call creates its own single-thread executor.
        final ExecutorService executorService = Executors.newSingleThreadExecutor();
        final Future future = executorService.submit(new Runnable() {
            @Override
            public void run() {
                initializeReferrer();
            }
        });
        // The submitted task still runs; the worker thread ends once it finishes.
        executorService.shutdown();
        return future;
    }

    /**
     * Failures here are only logged and counted. The marker stays unset, so the next launch
     * retries.
     */
    private void initializeReferrer() {
        final ContextService contextService = ShopKitProvider.getService(ContextService.class);
        final Context appContext = contextService.getAppContext();

        try {
            // A client given to the constructor is reused; otherwise one is built here on the
            // background thread.
            if (referrerClient == null) {
                referrerClient = InstallReferrerClient.newBuilder(appContext).build();
            }

            final MShopInstallReferrerStateListener listener = new MShopInstallReferrerStateListener(referrerClient, appContext);
            referrerClient.startConnection(listener);
        } catch (Exception e) {
            DebugUtil.Log.e(TAG, "Exception while instantiating install referrer listener", e);
            incrementCounter("ReferrerListenerInstantiationException");
        }
    }

    /**
     * Asynchronously called when a response from Google Play is received.
     *
     * <p>Retrieves the install referrer data, signalling any listeners that need it.</p>
     *
     * @param context Application Context
     */
    private void onInstallReferrerServiceConnected(InstallReferrerClient client, Context context) {
        ReferrerDetails details = null;

        DebugUtil.Log.d(TAG, "Install referrer connection established");

        // Count the successful connection with Google Play Service.
        incrementCounter(REFERRER_CLIENT_RESPONSE_OK_COUNTER);

        // endConnection in finally runs after both success and RemoteException, so the client is
        // released before any broadcast.
        try {
            details = client.getInstallReferrer();

            // Log the latency to retrieve the install referrer data.
            double elapsedTimeForInit = SystemClock.elapsedRealtime() - installReferrerProcessStart;
            addTimer(REFERRER_RETRIEVED_LATENCY, elapsedTimeForInit);

            incrementCounter(REFERRER_RETRIEVED_COUNTER);
        } catch (RemoteException ex) {
            DebugUtil.Log.e(TAG,"Exception while retrieving install referrer.", ex);
            incrementCounter(REFERRER_CLIENT_EXCEPTION_COUNTER);
            // Returns before marking as processed, so a remote failure is retried on the next
            // launch.
            return;
        } finally {
            // Release resources associated with the client.
            client.endConnection();
        }

        // Mark the referrer data as processed. All proper cases have been covered if data was retrieved.
        preferenceManager.markInstallReferrerAsProcessed();

        // Null details are still marked processed. They are only counted, and listeners are not
        // notified.
        if (details == null) {
            incrementCounter(REFERRER_IS_NULL_COUNTER);
            return;
        }

        // The marker is written before this deferred broadcast, so a listener failure does not
        // cause a retry.
        broadcaster.notifyInstallReferrerReceived(details);
    }

    private void onInstallReferrerServiceFeatureUnsupported(InstallReferrerClient client) {
        // We cannot handle this case. Release and stop any subsequent attempts to retrieve the install referrer.
        DebugUtil.Log.w(TAG,"Install referrer feature not supported");

        incrementCounter(REFERRER_FEATURE_UNSUPPORTED_COUNTER);
        client.endConnection();

        // Log the latency of GP client response.
        double elapsedTimeSinceInstallReferrerProcessStart = SystemClock.elapsedRealtime() - installReferrerProcessStart;
        addTimer("ReferrerFeatureUnsupportedLatency", elapsedTimeSinceInstallReferrerProcessStart);

        preferenceManager.markInstallReferrerAsProcessed(); // No hope for access on the host device, so stop trying.
    }

    /**
     * Not marking as processed means the next launch tries again.
     */
    private void onInstallReferrerServiceUnavailable(InstallReferrerClient client) {
        DebugUtil.Log.w(TAG,"Install referrer service unavailable");

        // Release the client without marking the install referrer as processed.
        incrementCounter(REFERRER_SERVICE_UNAVAILABLE_COUNTER);
        client.endConnection();

        // Log the latency of GP client response.
        double elapsedTimeSinceInstallReferrerProcessStart = SystemClock.elapsedRealtime() - installReferrerProcessStart;
        addTimer("ReferrerServiceUnavailableLatency", elapsedTimeSinceInstallReferrerProcessStart);
    }

    /**
     * Each call logs a separate metric event holding one counter, under the full class name rather
     * than TAG.
     */
    private void incrementCounter(String counterName) {
        MetricEvent metricEvent = metrics.createMetricEvent(InstallReferrerReceiver.class.getName());
        metricEvent.incrementCounter(counterName, 1.0);
        metrics.logMetricEvent(metricEvent);
    }

    private void addTimer(String timerName, double timerValue) {
        MetricEvent metricEvent = metrics.createMetricEvent(InstallReferrerReceiver.class.getName());
        metricEvent.addTimer(timerName, timerValue);
        metrics.logMetricEvent(metricEvent);
    }


    /**
     * Blocks until the background setup task ends. It does not wait for the asynchronous state
     * callback. Any exception, including having no task, is ignored.
     */
    void waitForRunnableTaskFinish() {
        try {
            resultOfRunnableTask.get();
        } catch (Exception ex) {
            // Do nothing
        }
    }

    private class MShopInstallReferrerStateListener implements InstallReferrerStateListener {
        private final InstallReferrerClient referrerClient;
        private final Context context;

        private MShopInstallReferrerStateListener(InstallReferrerClient referrerClient, Context context) {
            this.referrerClient = referrerClient;
            this.context = context;
        }

        @Override
        public void onInstallReferrerSetupFinished(int responseCode) {
            // Codes other than these three fall through with no metric and no marker change.
            switch (responseCode) {
                case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                    onInstallReferrerServiceUnavailable(referrerClient);
                    break;
                case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                    onInstallReferrerServiceFeatureUnsupported(referrerClient);
                    break;
                case InstallReferrerClient.InstallReferrerResponse.OK:
                    onInstallReferrerServiceConnected(referrerClient, context);
                    break;
            }
            // If the result code returns as an unexpected value, don't do anything.
        }

        @Override
        public void onInstallReferrerServiceDisconnected() {
            // If the connection to the Google Play Client is lost, do nothing.
        }
    }

    /**
     * Stores a single boolean in a private shared-preferences file. apply() updates memory at once
     * and writes to disk asynchronously.
     */
    private static class PreferenceManager {
        private final Context context;

        PreferenceManager(final Context context) {
            this.context = context;
        }

        private boolean wasInstallReferrerProcessed() {
            final SharedPreferences receiverSharedPrefs =
                    context.getSharedPreferences(SHARED_PREFERENCES_DOMAIN, Context.MODE_PRIVATE);
            // Defaults to false when the marker has never been written.
            return receiverSharedPrefs.getBoolean(SHARED_PREFERENCES_COMPLETION_MARKER, false);
        }

        private void markInstallReferrerAsProcessed() {
            final SharedPreferences receiverSharedPrefs =
                    context.getSharedPreferences(SHARED_PREFERENCES_DOMAIN, Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = receiverSharedPrefs.edit();
            editor.putBoolean(SHARED_PREFERENCES_COMPLETION_MARKER, true);
            editor.apply();
        }
    }
}
