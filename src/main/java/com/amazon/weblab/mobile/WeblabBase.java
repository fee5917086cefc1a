package com.amazon.weblab.mobile;

import com.amazon.weblab.mobile.metrics.IMobileWeblabMetric;
import com.amazon.weblab.mobile.metrics.MobileWeblabMetricsUtil;
import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;
import com.amazon.weblab.mobile.service.IServiceProxy;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * Weblab backed by a treatment assignment.
 */
class WeblabBase implements IMobileWeblab {
    /** Current holder of treatment. */
    private TreatmentAssignment mTreatment;

    /** The session information from this treatment. */
    private SessionInfo mSessionInfo;

    /** The customer of the session. */
    private CustomerInfo mCustomerInfo;

    /** Executor used for trigger. */
    private ExecutorService mExecutor;

    /** Proxy used to fire trigger. */
    private IServiceProxy mProxy;

    /** Identifier for the client (for metrics). */
    private String mClientIdentifier;

    /**
     * Initializes a new instance of the WeblabBase class.
     * 
     * @param treatment
     *            The treatment object
     * @param session
     *            The session object
     * @param customer
     *            The customer object
     * @param executor
     *            The executor to use for trigger calls
     * @param proxy
     *            The service proxy
     * @param clientIdentifier
     *            The client identifier
     */
    WeblabBase(final TreatmentAssignment treatment,
            final SessionInfo session,
            final CustomerInfo customer,
            final ExecutorService executor,
            final IServiceProxy proxy,
            final String clientIdentifier) {

        // Checks run in order and the first failure decides the message; no field is set unless
        // all pass.
        if (treatment == null) {
            throw new IllegalArgumentException("treatment can't be null");
        } else if (session == null) {
            throw new IllegalArgumentException("session can't be null");
        } else if (executor == null) {
            throw new IllegalArgumentException("executor can't be null");
        } else if (executor.isShutdown()) {
            // A shut-down executor would reject every recordTrigger submission with
            // RejectedExecutionException; this is checked only here, at construction.
            throw new IllegalArgumentException("executor can't be shut down");
        } else if (proxy == null) {
            throw new IllegalArgumentException("proxy can't be null");
        } else if ((clientIdentifier == null) || (clientIdentifier.isEmpty())) {
            throw new IllegalArgumentException(
                    "clientIdentifier can't be null nor empty");
        } else {
            // Set results
            mTreatment = treatment;
            mSessionInfo = session;
            mCustomerInfo = customer;
            mExecutor = executor;
            mProxy = proxy;
            mClientIdentifier = clientIdentifier;
        }
    }

    /**
     * Implements the actual recordTrigger operation.
     * 
     * @return Mobile Weblab Trigger Result
     */
    private MobileWeblabTriggerResult recordTriggerImpl()
            throws MobileWeblabException {
        // Set up metrics
        IMobileWeblabMetric metric = MobileWeblabMetricsUtil
                .createMobileWeblabMetric(mClientIdentifier);
        // Needs no initializer: every branch of the try assigns it or throws.
        MobileWeblabTriggerResult result;

        // Make operation
        try {
            // The lock is checked before canTrigger, so a locked treatment never reaches the
            // service even if it could trigger.
            if (mTreatment.isLocked()) {
                // Treatment is locked, so this is done locally
                result = MobileWeblabTriggerResult.OVERRIDDEN_LOCALLY;
                metric.log("WeblabBaseRecordTriggerOverridenLocally");
            } else if (!mTreatment.canTrigger()) {
                // Treatment does not allow triggering
                result = MobileWeblabTriggerResult.OVERRIDDEN;
                metric.log("WeblabBaseRecordTriggerOverriden");
            } else {
                // Actually hit the service to do the trigger
                result = mProxy.recordTrigger(mTreatment, mSessionInfo, mCustomerInfo);
                metric.log("WeblabBaseRecordTriggerSuccess");
            }
        } catch (MobileWeblabException amzWlabEx) {
            // Any weblab errors detected should be forwarded to future.
            metric.logError("WeblabBaseRecordTriggerFailure",
                    amzWlabEx.getMessage());
            // Rethrown so the Future from recordTrigger completes exceptionally; get() then throws
            // an ExecutionException wrapping it.
            throw amzWlabEx;
        } finally {
            // Runs on success, weblab failure and any other exception, so every attempt records
            // its metric; only MobileWeblabException logs an error first.
            MobileWeblabMetricsUtil.recordMobileWeblabMetric(metric);
        }

        return result;
    }

    /**
     * Submits this call as a task to be executed asynchronously by its client.
     * 
     * @return a Future object that can be queried for the result when available
     */
    public Future<MobileWeblabTriggerResult> recordTrigger()
            throws RejectedExecutionException {
        // Submit a callable to our work executor
        Future<MobileWeblabTriggerResult> task = mExecutor
                .submit(
                        new Callable<MobileWeblabTriggerResult>() {
                            @Override
                            public MobileWeblabTriggerResult call()
                                    throws MobileWeblabException {
                                // Runs on an executor thread, not the caller's, so the metrics
                                // above are recorded there.
                                return recordTriggerImpl();
                            }
                        });

        // Callers that ignore the future never see a trigger failure; it surfaces only through
        // get().
        return task;
    }

    @Override
    public String getName() {
        return mTreatment.getWeblabName();
    }

    @Override
    public String getTreatmentAssignment() {
        // Reads the held treatment only; no trigger is submitted.
        return mTreatment.getTreatment();
    }

    @Override
    public MobileWeblabTreatmentAndTriggerResult getTreatmentAndRecordTrigger()
            throws RejectedExecutionException {
        // recordTrigger is submitted before the result is built; a rejected submission throws here
        // and no result is returned.
        MobileWeblabTreatmentAndTriggerResult result =
                new MobileWeblabTreatmentAndTriggerResult(
                        mTreatment, recordTrigger());
        return result;
    }
}
