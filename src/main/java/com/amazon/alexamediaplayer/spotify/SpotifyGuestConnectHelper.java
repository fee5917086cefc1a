/*
 * Publishes a local HTTP endpoint over DNS-SD so clients on the network can find it, with retries
 * and a timed withdrawal. registerSpotifyConnectService stores a timeout and starts an attempt:
 * the previous server is restarted, or ports in the range are tried in order, and on success the
 * service is registered through NsdManager with a listener that reports back to the completion
 * handler. On registration success the handler records metrics and schedules a delayed message
 * that unregisters everything after the timeout; on registration failure it posts a retry whose
 * delay grows linearly with the attempt count. The attempt counter and the failure-metric flag are
 * shared across attempts, and teardown cancels pending retries, unregisters and resets the
 * counter.
 */
package com.amazon.alexamediaplayer.spotify;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;
import android.os.Message;

import com.amazon.alexamediaplayer.metrics.IMetricsManager;
import com.amazon.alexamediaplayer.metrics.Metrics;
import com.amazon.alexamediaplayer.metrics.SpotifyMetrics;
import com.amazon.alexamediaplayer.util.AMPLogger;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.google.common.collect.Range;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

class SpotifyGuestConnectHelper {

    private static final NiceLogger logger = AMPLogger.loggerForClass(SpotifyGuestConnectHelper.class);
    private static final String SERVICE_NAME = "SpotifyConnect";
    /**
     * DNS-SD service type advertised for discovery.
     */
    private static final String SERVICE_TYPE = "_spotify-connect._tcp";
    // The path to "zeroconf" request for service discovery
    public static final String PATH = "/spotifyConnect";
    /**
     * TXT record key whose value tells clients the request path.
     */
    private static final String ATTRIBUTE_NAME = "CPath";
    static final long RETRY_DELAY_MS = TimeUnit.SECONDS.toMillis(3);
    /**
     * 300000 ms / 3000 ms = 100; from the 100th failed attempt on, each failure records a 0
     * success count.
     */
    private static final int NUM_RETRIES_TO_REPORT_FATAL = (int) (TimeUnit.MINUTES.toMillis(5) / RETRY_DELAY_MS);

    private final NsdManager mNsdManager;
    private final Range<Integer> mPortRange;
    private final SpotifyServerFactory mServerFactory;

    private SpotifyServer mHTTPServer;
    private NsdServiceInfo mServiceInfo;
    private SpotifyConnectRegistrationListener mRegistrationListener;
    SpotifyConnectRegistrationCompletionHandler mRegistrationObserver;
    /**
     * Counts attempts since construction or the last teardown; drives both the retry delay and the
     * success metric qualifier.
     */
    private int currentRegistrationAttemptCount = 0;
    /**
     * Once a failure has been recorded, a later success no longer records a success count of 1.
     */
    private boolean haveRecordedFailureMetric = false;
    /**
     * The no-argument Handler binds to the Looper of the thread constructing this object.
     */
    Handler mTimeoutHandler = new TimeoutHandler(this);

    private final IMetricsManager metricsManager;

    /**
     * Holds the helper weakly so a pending timeout message does not keep it alive; any message it
     * receives withdraws the service.
     */
    static class TimeoutHandler extends Handler {
        private final WeakReference<SpotifyGuestConnectHelper> mGuestConnectHelper;

        TimeoutHandler(SpotifyGuestConnectHelper helper) {
            this.mGuestConnectHelper = new WeakReference<>(helper);
        }

        @Override
        public void handleMessage(Message inputMessage) {
            SpotifyGuestConnectHelper guestConnectHelper = mGuestConnectHelper.get();
            if (guestConnectHelper != null) {
                guestConnectHelper.unregisterSpotifyConnectService();
            }
        }
    }

    /**
     * Receives registration outcomes from the listener and chooses between scheduling the timeout
     * and scheduling a retry.
     */
    class SpotifyConnectRegistrationCompletionHandler {
        private final Handler handler;
        private final RetryRegistrationRunnable retryRegistrationRunnable;
        private int timeoutInMin;
        private boolean registrationSucceeded = false;

        public SpotifyConnectRegistrationCompletionHandler(final Handler handler, final RetryRegistrationRunnable retryRegistrationRunnable) {
            this.handler = handler;
            this.retryRegistrationRunnable = retryRegistrationRunnable;
        }

        public void setTimeoutInMin(int timeoutInMin) {
            this.timeoutInMin = timeoutInMin;
        }

        void registrationSucceeded() {
            registrationSucceeded = true;
            registrationCompleted();
        }

        void registrationFailed() {
            registrationSucceeded = false;
            registrationCompleted();
        }

        private void registrationCompleted() {
            // A registration callback only counts as success if the HTTP server is still alive;
            // otherwise it takes the retry path.
            if (registrationSucceeded && isSpotifyServerRunning()) {
                metricsManager.recordOccurrence(SpotifyMetrics.SPOTIFY_CONNECT_INIT_SUCCESS_ON_ATTEMPT_NUM.withQualifiers(String.valueOf(currentRegistrationAttemptCount)));
                if (!haveRecordedFailureMetric) {
                    metricsManager.recordCount(SpotifyMetrics.SPOTIFY_CONNECT_INIT_SUCCESS, 1d);
                }
                // For example, 10 minutes converts to 600000 ms.
                long guestConnectTimeoutInMs = TimeUnit.MILLISECONDS.convert(timeoutInMin, TimeUnit.MINUTES);
                logger.d("Guest connect will timeout in %s ms", guestConnectTimeoutInMs);
                // A bare Message has what 0, which is what removeMessages(0, null) in
                // unregisterSpotifyConnectService cancels.
                mTimeoutHandler.sendMessageDelayed(new Message(), guestConnectTimeoutInMs);
            } else {
                if (currentRegistrationAttemptCount >= NUM_RETRIES_TO_REPORT_FATAL) {
                    metricsManager.recordCount(SpotifyMetrics.SPOTIFY_CONNECT_INIT_SUCCESS, 0d);
                    haveRecordedFailureMetric = true;
                }

                // Attempt 1 waits 3000 ms, attempt 4 waits 12000 ms.
                long retryDelayMillis = currentRegistrationAttemptCount * RETRY_DELAY_MS;
                logger.w("SpotifyConnectService registration failed. retrying in %d ms", retryDelayMillis);
                handler.postDelayed(retryRegistrationRunnable, retryDelayMillis);
            }
        }
    }

    /**
     * Each run is a fresh attempt, so it bumps the attempt count and rebuilds the listener and
     * server.
     */
    class RetryRegistrationRunnable implements Runnable {
        @Override
        public void run() {
            registerSpotifyConnectServiceAsync();
        }
    }

    SpotifyGuestConnectHelper(NsdServiceInfo serviceInfo, Range<Integer> portRange, NsdManager nsdManager, SpotifyServerFactory serverFactory, Handler handler) {
        mNsdManager = nsdManager;
        mServiceInfo = serviceInfo;
        mServerFactory = serverFactory;
        mPortRange = portRange;
        mRegistrationObserver = new SpotifyConnectRegistrationCompletionHandler(handler, new RetryRegistrationRunnable());
        this.metricsManager = Metrics.getMetricsManager();
    }

    SpotifyGuestConnectHelper(Context context, SpotifyCommander commander) {
        // The new Handler here binds to the constructing thread's Looper and carries the retry
        // posts.
        this(initNetworkInfo(), commander.getGuestConnectPortRange(), (NsdManager) context.getSystemService(Context.NSD_SERVICE), new SpotifyServer.Factory(commander),
                new Handler());
    }

    private static NsdServiceInfo initNetworkInfo() {
        final NsdServiceInfo serviceInfo = new NsdServiceInfo();
        serviceInfo.setServiceName(SERVICE_NAME);
        serviceInfo.setServiceType(SERVICE_TYPE);
        serviceInfo.setAttribute(ATTRIBUTE_NAME, PATH);
        return serviceInfo;
    }

    /**
     * Initialize NsdManager.RegistrationListener for LocalService.
     */
    private void initRegistrationListener() {
        mRegistrationListener = new SpotifyConnectRegistrationListener(mRegistrationObserver);
    }

    /**
     * Stores the timeout used once registration succeeds, then starts attempt counting from the
     * current value.
     */
    public synchronized void registerSpotifyConnectService(int timeoutInMin) {
        mRegistrationObserver.setTimeoutInMin(timeoutInMin);
        registerSpotifyConnectServiceAsync();
    }

    /**
     * Order matters: the previous registration is withdrawn and its timeout cancelled before a new
     * listener is made, since NsdManager needs a listener that is not already registered. The old
     * server is restarted first, and ports are scanned only if that fails.
     */
    private synchronized void registerSpotifyConnectServiceAsync() {
        incrementRegistrationAttemptCount();
        logger.i("Attempting to register SpotifyConnectService; attempt #%d", currentRegistrationAttemptCount);
        unregisterSpotifyConnectService();
        initRegistrationListener();

        // attempt to start previous server
        boolean success = false;
        if (mHTTPServer != null) {
            success = attemptStartServer(mHTTPServer);
        }

        // Both endpoints are inclusive, so a range of 8000..8002 tries 8000, 8001 and 8002 and
        // stops at the first server that stays alive.
        for (int port = mPortRange.lowerEndpoint(); port <= mPortRange.upperEndpoint() && !success; ++port) {
            logger.i("Attempting to start HTTP Server on port %d", port);
            final SpotifyServer server = mServerFactory.create(port);
            success = attemptStartServer(server);
            if (success) {
                setSpotifyServer(server);
                break;
            }
        }

        // After a success mHTTPServer holds either the restarted server or the one just set.
        if (mHTTPServer != null && success) {
            metricsManager.recordCount(SpotifyMetrics.SPOTIFY_CONNECT_SERVER_INIT_SUCCESS, 1d);
            int port = mHTTPServer.getPort();
            mServiceInfo.setPort(port);
            logger.i("Attempting to register NSD on port %d", port);
            // The outcome arrives later through the listener callbacks, not from this call.
            mNsdManager.registerService(mServiceInfo, NsdManager.PROTOCOL_DNS_SD, mRegistrationListener);
        } else {
            logger.e("Failed to start the http server");
            metricsManager.recordCount(SpotifyMetrics.SPOTIFY_CONNECT_SERVER_INIT_SUCCESS, 0d);
        }
    }

    void setSpotifyServer(final SpotifyServer server) {
        mHTTPServer = server;
    }

    /**
     * Cancels a pending retry before unregistering and resets the counter so the next registration
     * reports as attempt 1.
     */
    public void teardown() {
        mRegistrationObserver.handler.removeCallbacks(mRegistrationObserver.retryRegistrationRunnable);
        unregisterSpotifyConnectService();
        currentRegistrationAttemptCount = 0;
    }

    public synchronized void unregisterSpotifyConnectService() {
        logger.d("unregisterSpotifyConnectService()");

        // Cancels a pending timeout so it cannot fire after this unregister.
        mTimeoutHandler.removeMessages(0, null);

        if (mHTTPServer != null) {
            logger.i("Stopping HTTP Server");
            mHTTPServer.stop();
        }

        if (mRegistrationListener != null) {
            // Exceptions from unregisterService are logged and ignored so teardown carries on, and
            // the listener is dropped either way.
            try {
                logger.d("calling unregisterService");
                mNsdManager.unregisterService(mRegistrationListener);
                logger.d("have called unregisterService");
            } catch (Exception e) {
                logger.e("Unable to unregister service: " + e);
            }
            mRegistrationListener = null;
        }
    }

    boolean isSpotifyServerRunning() {
        final SpotifyServer server = mHTTPServer;
        return server != null && server.isServerAlive();
    }

    /**
     * Starts the server and stops it again if it is not alive afterwards; an IOException is
     * swallowed, and the result is the server's liveness at the end.
     */
    static boolean attemptStartServer(final SpotifyServer server) {
        try {
            server.start();
            if (!server.isServerAlive()) {
                server.stop();
            }
        } catch (IOException e) {
            //suppressing exception
        }
        return server.isServerAlive();
    }

    /**
     * Forwards registration outcomes to the completion handler; the unregistration callbacks only
     * log.
     */
    static class SpotifyConnectRegistrationListener implements NsdManager.RegistrationListener {
        private final SpotifyConnectRegistrationCompletionHandler observer;

        public SpotifyConnectRegistrationListener(final SpotifyConnectRegistrationCompletionHandler observer) {
            this.observer = observer;
        }

        @Override
        public void onServiceRegistered(NsdServiceInfo serviceInfo) {
            String serviceName = serviceInfo.getServiceName();
            logger.i("Service registered: %s", serviceName);
            observer.registrationSucceeded();
        }

        @Override
        public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
            logger.e("Service registration failed with error code: %d", errorCode);
            observer.registrationFailed();
        }

        @Override
        public void onServiceUnregistered(NsdServiceInfo serviceInfo) {
            logger.i("Service unregistered: %s", serviceInfo.getServiceName());
        }

        @Override
        public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
            logger.e("Service unregistration failed with error code: %d", errorCode);
        }
    }

    void incrementRegistrationAttemptCount() {
        currentRegistrationAttemptCount++;
    }

}
