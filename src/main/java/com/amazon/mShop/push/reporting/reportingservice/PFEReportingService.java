package com.amazon.mshop.push.reporting.reportingservice;

import android.os.AsyncTask;
import android.util.Log;

import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.mobilepushfrontend.external.api.MobilePushFrontendExternalServiceClientImp;
import com.amazon.mshop.push.reporting.Constants;
import com.amazon.mshop.push.reporting.ReportEventRequest;
import com.amazon.mshop.push.reporting.policy.PFEReportingPolicy;
import com.google.common.base.Supplier;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Client to report a pushNotification event.
 * <p/>
 * To Report a Push event:
 * <p/>
 * 1. Define an instance of Pojo ReportEventRequest with required inputs
 * 2. Create an instance of PFEReportingService with its {@link Builder}
 * 3. Invoke PFEReportingService's {@link #reportEvent} with the input defined in step 1
 */
public class PFEReportingService {
    private static final String TAG = PFEReportingService.class.getSimpleName();

    private final MobilePushFrontendExternalServiceClientImp pfeClient;
    private final PFEReportEventRequestBuilder pfeReportEventRequestBuilder;
    private final ResultHandlerConstructor resultHandlerConstructor;
    /**
     * Pending requests. The Builder always supplies a ConcurrentLinkedQueue, so callers and
     * background tasks can use it concurrently.
     */
    private final Queue<ReportEventRequestWithPolicy> reportEventRequestWithPolicySendQueue;

    /**
     * Private PFEReportingService constructor
     *
     * @param pfeClient                  client to call PFE
     * @param pfeReportEventRequestBuilder builds the PFE request from the report input
     * @param resultHandlerConstructor client callback to carry out async call result
     * @param reportEventRequestWithPolicySendQueue queue for network task scheduling
     */
    private PFEReportingService(final MobilePushFrontendExternalServiceClientImp pfeClient,
                                final PFEReportEventRequestBuilder pfeReportEventRequestBuilder,
                                final ResultHandlerConstructor resultHandlerConstructor,
                                final Queue<ReportEventRequestWithPolicy> reportEventRequestWithPolicySendQueue) {
        this.pfeClient = pfeClient;
        this.pfeReportEventRequestBuilder = pfeReportEventRequestBuilder;
        this.resultHandlerConstructor = resultHandlerConstructor;
        this.reportEventRequestWithPolicySendQueue = reportEventRequestWithPolicySendQueue;
    }

    /**
     * Report push notification activity to PFE.
     * If the PFE request can not be built, the error is logged and nothing is sent.
     *
     * @param reportEventRequest Pojo storing constructor supplier
     * @param pfeReportingPolicy Wrapper for PFE client request policies
     */
    public void reportEvent(final ReportEventRequest reportEventRequest, final PFEReportingPolicy pfeReportingPolicy) {
        // Only IllegalArgumentException is caught, and such a request is logged and dropped before
        // queuing. Other exceptions reach the caller.
        final com.amazon.mobilepushfrontend.ReportEventRequest pfeReportEventRequest;
        try {
            pfeReportEventRequest = pfeReportEventRequestBuilder.buildPfeReportEventRequest(reportEventRequest);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.getMessage(), e);
            return;
        }

        final ReportEventRequestWithPolicy reportEventRequestWithPolicy =
                new ReportEventRequestWithPolicy(pfeReportEventRequest, pfeReportingPolicy);
        // The unbounded queue never rejects, so offer always succeeds.
        reportEventRequestWithPolicySendQueue.offer(reportEventRequestWithPolicy);

        // One task starts per queued request and each task sends at most one. Tasks and items stay
        // balanced, even though a task may send another caller's item in FIFO order.
        callReportEventAsyncInBackground();
    }

    /**
     * Helper function used to executing the call in async mode
     */
    void callReportEventAsyncInBackground() {
        // With AsyncTask's default executor, these tasks run one after another on a background
        // thread.
        new ReportEventServiceCallTask(this).execute();
    }

    /**
     * Task logic for reporting handled in background thread
     */
    static class ReportEventServiceCallTask extends AsyncTask<Void, Void, Void> {
        private final PFEReportingService mService;

        ReportEventServiceCallTask(final PFEReportingService service) {
            mService = service;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            // synchronized locks this task object only, and each report gets its own task, so it
            // does not keep tasks apart. The empty and null checks below cover a queue drained by
            // another task.
            tryReportEventAsync();
            return null;
        }

        /**
         * Dequeue an item from the queue, configure the client with its policy and send
         * the request asynchronously.
         */
        private synchronized void tryReportEventAsync() {
            // Don't make a network call if there are no more items in the queue.
            if (mService.reportEventRequestWithPolicySendQueue.isEmpty()) {
                return;
            }

            // The queue may have been emptied in the meantime.
            final ReportEventRequestWithPolicy nextToSendToPfe =
                    mService.reportEventRequestWithPolicySendQueue.poll();
            if (nextToSendToPfe == null) {
                return;
            }

            final com.amazon.mobilepushfrontend.ReportEventRequest reportEventRequest =
                    nextToSendToPfe.getReportEventRequest();

            final PFEReportingPolicy pfeReportingPolicy = nextToSendToPfe.getPfeReportingPolicy();
            // For example, 2.5 seconds becomes 2500 ms below. The int cast drops fractions of a
            // millisecond, so 0.0004 seconds becomes 0.
            final Double pfeClientTimeoutInSeconds = pfeReportingPolicy.getValidatedTimeoutInSeconds();
            final Integer pfeClientRetryNum = pfeReportingPolicy.getValidatedRetryNum();
            // The client takes the request timeout in milliseconds.
            mService.pfeClient.setRequestTimeout((int) (pfeClientTimeoutInSeconds * 1000));
            // Timeout and retry are set on the client shared by all requests, right before this
            // request is sent.
            mService.pfeClient.setMaxRetry(pfeClientRetryNum);

            ResultHandlerConstructor.ReportEventHandler reportEventHandler =
                    mService.resultHandlerConstructor.createReportEventResultHandler();
            // Returns without waiting. The handler only logs, so a failed request is not put back
            // on the queue.
            mService.pfeClient.reportEventAsync(reportEventRequest, reportEventHandler);
        }
    }

    /**
     * A builder implementation for PFEReportingService
     */
    public static class Builder {
        private MobilePushFrontendExternalServiceClientImp pfeClient = new MobilePushFrontendExternalServiceClientImp();
        private PFEReportEventRequestBuilder pfeReportEventRequestBuilder = new PFEReportEventRequestBuilder();
        /**
         * Stays null unless set. It is only dereferenced when the token supplier runs, so a
         * missing manager fails on the first request, not in build().
         */
        private OAuthLifeCycleManager oAuthLifeCycleManager = null;
        private ResultHandlerConstructor resultHandlerConstructor = new ResultHandlerConstructor();
        private Queue<ReportEventRequestWithPolicy> reportEventRequestWithPolicySendQueue = new ConcurrentLinkedQueue<>();
        private Supplier<String> mshopServiceBaseUrlSupplier;

        public Builder(){
        }

        public Builder setMshopServiceBaseUrlSupplier(Supplier<String> mshopServiceBaseUrlSupplier) {
            this.mshopServiceBaseUrlSupplier = mshopServiceBaseUrlSupplier;
            return this;
        }

        public Builder setOAuthLifeCycleManager(final OAuthLifeCycleManager oAuthLifeCycleManager) {
            this.oAuthLifeCycleManager = oAuthLifeCycleManager;
            return this;
        }

        public PFEReportingService build() {
            // Endpoint and auth are fixed here, once, so later changes to the base URL do not
            // reach this service.
            configurePfeClient();
            return new PFEReportingService(pfeClient, pfeReportEventRequestBuilder, resultHandlerConstructor, reportEventRequestWithPolicySendQueue);
        }

        private void configurePfeClient() {
            // Fetches a fresh token each time the interceptor calls get().
            Supplier<String> authTokenSupplier = () -> oAuthLifeCycleManager.refreshAndGetAuthToken();
            final MapAuthInterceptor mapAuthInterceptor = new MapAuthInterceptor(authTokenSupplier);

            pfeClient.setHttpURLConnectionFactory(new AuthenticatedHttpURLConnectionFactory(mapAuthInterceptor));
            // If setting the endpoint throws NativeException, it is logged and build() still
            // returns a service.
            try {
                pfeClient.setEndpoint(getServiceBaseUrl() + "pfe/");
            } catch (NativeException e) {
                Log.e(TAG, "Can't resolve the server", e);
            }
        }

        private String getServiceBaseUrl() {
            // An unset base URL supplier throws NullPointerException out of build(), since only
            // NativeException is caught.
            String currentUrl = mshopServiceBaseUrlSupplier.get();
            // The JP set is checked first, so a URL in both sets maps to the JP host. URLs in
            // neither set pass through unchanged.
            if (Constants.MSHOP_URLS_TO_OVERRIDE_JP.contains(currentUrl)) {
                currentUrl = "https://msh.amazon.co.jp/";
            } else if (Constants.MSHOP_URLS_TO_OVERRIDE_FR.contains(currentUrl)) {
                currentUrl = "https://msh.amazon.fr/";
            }
            return currentUrl;
        }
    }
}
