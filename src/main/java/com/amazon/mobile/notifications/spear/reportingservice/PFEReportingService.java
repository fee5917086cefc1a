/*
 * Sends push notification events to the PFE service without blocking the caller. reportEvent
 * converts a Spear request into a PFE request, pairs it with its reporting policy, appends the
 * pair to a shared queue and starts one AsyncTask. Each task takes at most one pair off the queue,
 * applies the policy's validated timeout and retry count to the shared client, and issues
 * reportEventAsync with a logging result handler. The Builder wires the client up front: it
 * installs an HTTP connection factory whose interceptor is built with a lambda calling
 * refreshAndGetAuthToken, and it points the client at the PFE endpoint under the mShop base URL.
 */
package com.amazon.mobile.notifications.spear.reportingservice;

import android.os.AsyncTask;
import android.util.Log;

import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.mobile.notifications.spear.Constants;
import com.amazon.mobile.notifications.spear.ReportEventRequest;
import com.amazon.mobile.notifications.spear.policy.PFEReportingPolicy;
import com.amazon.mobilepushfrontend.external.api.MobilePushFrontendExternalServiceClientImp;
import com.google.common.base.Supplier;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Service class that sends push notification events to PFE.
 */
public class PFEReportingService {
    private static final String TAG = PFEReportingService.class.getSimpleName();

    private final MobilePushFrontendExternalServiceClientImp pfeClient;
    private final PFEReportEventRequestBuilder pfeReportEventRequestBuilder;
    private final ResultHandlerConstructor resultHandlerConstructor;
    private final Queue<ReportEventRequestWithPolicy> reportEventRequestWithPolicySendQueue;

    private PFEReportingService(
            MobilePushFrontendExternalServiceClientImp pfeClient,
            PFEReportEventRequestBuilder pfeReportEventRequestBuilder,
            ResultHandlerConstructor resultHandlerConstructor,
            Queue<ReportEventRequestWithPolicy> reportEventRequestWithPolicySendQueue) {

        this.pfeClient = pfeClient;
        this.pfeReportEventRequestBuilder = pfeReportEventRequestBuilder;
        this.resultHandlerConstructor = resultHandlerConstructor;
        this.reportEventRequestWithPolicySendQueue = reportEventRequestWithPolicySendQueue;
    }

    /**
     * Server-side wrapper method for reportEventAsync to send Push Event to PFE.
     *
     * @param spearReportEventRequest the spear wrapper reportEvent Request
     *         object corresponding to notification event received.
     * @param pfeReportingPolicy pfe reporting policy for handling timeouts and retries.
     */
    public void reportEvent(
            ReportEventRequest spearReportEventRequest,
            PFEReportingPolicy pfeReportingPolicy) {

        com.amazon.mobilepushfrontend.ReportEventRequest reportEventRequest;

        try {
            reportEventRequest = pfeReportEventRequestBuilder.
                    buildPfeReportEventRequest(spearReportEventRequest);
        } catch (IllegalArgumentException e) {
            // An unsupported event subclass surfaces here as IllegalArgumentException from the
            // request builder; the event is logged and dropped without being queued.
            Log.e(TAG, e.getMessage(), e);
            return;
        }

        ReportEventRequestWithPolicy reportEventRequestWithPolicy =
                new ReportEventRequestWithPolicy(reportEventRequest, pfeReportingPolicy);

        // offer in a Queue with these two calls is guaranteed to succeed since we have
        // unbounded size
        reportEventRequestWithPolicySendQueue.offer(reportEventRequestWithPolicy);
        // One task is started per queued event, so each event gets sent by some task. It is not
        // necessarily the task started for it, since every task polls the head of the queue.
        callReportEventAsyncInBackground();
    }

    /**
     * Make a background call to reportEventAsync method.
     */
    void callReportEventAsyncInBackground() {
        new ReportEventServiceCallTask(this).execute();
    }

    /**
     * Implementation of AsyncTask which calls the reportEventAsync method in doInBackground
     */
    static class ReportEventServiceCallTask extends AsyncTask<Void, Void, Void> {
        private final PFEReportingService mService;

        /**
         * @param service the PFEReportingService instance to call {@link
         *         #tryReportEventAsync()} with
         */
        ReportEventServiceCallTask(PFEReportingService service) {
            this.mService = service;
        }

        @Override
        protected Void doInBackground(Void... params) {
            tryReportEventAsync();
            return null;
        }

        private synchronized void tryReportEventAsync() {
            // check if queue is empty first
            if (mService.reportEventRequestWithPolicySendQueue.isEmpty()) {
                return;
            }

            ReportEventRequestWithPolicy event = mService.reportEventRequestWithPolicySendQueue.poll();
            // The queue can empty between isEmpty and poll when tasks run concurrently, so a null
            // result from poll is checked as well.
            if (event == null) {
                return;
            }

            com.amazon.mobilepushfrontend.ReportEventRequest reportEventRequest = event.getReportEventRequest();
            PFEReportingPolicy pfeReportingPolicy = event.getPfeReportingPolicy();

            Double timeoutSeconds = pfeReportingPolicy.getValidatedTimeoutInSeconds();
            Integer numRetries = pfeReportingPolicy.getValidatedRetryNum();

            // Seconds become whole milliseconds: 2.5 gives 2500, and the cast truncates 0.0015
            // (1.5 ms) to 1.
            mService.pfeClient.setRequestTimeout((int) (timeoutSeconds * 1000.0));
            // These setters change the client that every task shares, and they are set again for
            // each polled event from that event's own policy.
            mService.pfeClient.setMaxRetry(numRetries);

            ResultHandlerConstructor.ReportEventHandler reportEventHandler =
                    mService.resultHandlerConstructor.createReportEventResultHandler();
            mService.pfeClient.reportEventAsync(
                    reportEventRequest,
                    reportEventHandler);
        }
    }

    /**
     * Builder class used to construct a ReportingService instance.
     */
    public static class Builder {
        /**
         * Must be set before build, which reads it at once to form the endpoint; an unset supplier
         * makes build throw NullPointerException.
         */
        private Supplier<String> mshopServiceBaseUrlSupplier;
        /**
         * Each builder creates one client, request builder, handler factory and queue, so calling
         * build twice on the same builder gives services that share them.
         */
        private MobilePushFrontendExternalServiceClientImp pfeClient = new
                MobilePushFrontendExternalServiceClientImp();
        private PFEReportEventRequestBuilder pfeReportEventRequestBuilder =
                new PFEReportEventRequestBuilder();
        private OAuthLifeCycleManager oAuthLifeCycleManager = null;
        private ResultHandlerConstructor resultHandlerConstructor = new ResultHandlerConstructor();
        private Queue<ReportEventRequestWithPolicy> reportEventRequestWithPolicySendQueue =
                new ConcurrentLinkedQueue<>();

        public Builder setMshopServiceBaseUrlSupplier(Supplier<String> mshopServiceBaseUrlSupplier) {
            this.mshopServiceBaseUrlSupplier = mshopServiceBaseUrlSupplier;
            return this;
        }

        public Builder setOAuthLifeCycleManager(OAuthLifeCycleManager oAuthLifeCycleManager) {
            this.oAuthLifeCycleManager = oAuthLifeCycleManager;
            return this;
        }

        /**
         * Builds an instance of ReportingService.
         */
        public PFEReportingService build() {
            configurePfeClient();

            return new PFEReportingService(
                    pfeClient,
                    pfeReportEventRequestBuilder,
                    resultHandlerConstructor,
                    reportEventRequestWithPolicySendQueue);
        }

        /**
         * The lambda reads the oAuthLifeCycleManager field each time it runs, not at build time.
         * The manager must therefore be set before any request opens a connection, and a later
         * setOAuthLifeCycleManager on this builder changes the manager used.
         */
        private void configurePfeClient() {
            // setup HttpURLConnectionFactory with OAuth token intercepter
            MapAuthInterceptor mapAuthInterceptor = new MapAuthInterceptor(
                    () -> oAuthLifeCycleManager.refreshAndGetAuthToken());

            AuthenticatedHttpURLConnectionFactory httpUrlConnectionFactory =
                    new AuthenticatedHttpURLConnectionFactory(mapAuthInterceptor);
            pfeClient.setHttpURLConnectionFactory(httpUrlConnectionFactory);

            // setup Endpoint for PFE service
            try {
                // The suffix is appended without a separator, so the base URL has to end in a
                // slash. A NativeException leaves the endpoint unset, yet build still returns a
                // service.
                pfeClient.setEndpoint(getServiceBaseUrl() + "pfe/");
            } catch (NativeException e) {
                Log.e(TAG, "Can't resolve the server", e);
            }
        }

        private String getServiceBaseUrl() {
            String mShopBaseUrl = mshopServiceBaseUrlSupplier.get();
            // Base URLs listed in the JP or FR override sets are swapped for a fixed regional
            // host; any other value passes through unchanged.
            if (Constants.MSHOP_URLS_TO_OVERRIDE_JP.contains(mShopBaseUrl)) {
                mShopBaseUrl = "https://msh.amazon.co.jp/";
            } else if (Constants.MSHOP_URLS_TO_OVERRIDE_FR.contains(mShopBaseUrl)) {
                mShopBaseUrl = "https://msh.amazon.fr/";
            }

            return mShopBaseUrl;
        }
    }
}
