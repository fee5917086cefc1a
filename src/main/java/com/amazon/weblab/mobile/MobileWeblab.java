package com.amazon.weblab.mobile;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * Represents a Weblab.
 */
public class MobileWeblab {
    /////////////////////////////////////////////////////////////////
    // Data members
    //
    // mTreatment: non-mutable value object containing assigned
    // treatment and ttl information
    //
    // mExecutor / mProxy: thread-safe shared resources
    //
    // mSessionInfo: MobileWeblabSessionInfo instance shared by
    // client and all weblabs created by client (client is
    // only source of updates)
    /////////////////////////////////////////////////////////////////

    private MobileWeblabServiceProxy mProxy;
    private TreatmentAssignment mTreatment;
    private MobileWeblabSessionInfo mSessionInfo;
    private ExecutorService mExecutor;
    /**
     * Static, so one count is shared by every weblab in the process. A success from any weblab
     * resets it, and failures from any weblab add up.
     */
    private static volatile int sSyncErrorCount = 0;

    /**
     * Constructs a <see cref="MobileWeblab"/> object

     * @param treatment A valid TreatmentAssignment instance
     * @param session Current client's session information
     * @param executor Current client's background task executor
     * @param proxy Current client's proxy object
     * @throws IllegalArgumentException If {@code treatment} is {@code null}
     * @throws IllegalArgumentException If {@code session} is {@code null}
     * @throws IllegalArgumentException If {@code executor} is {@code null}
     * @throws IllegalArgumentException If {@code executor} is shut down
     * @throws IllegalArgumentException If {@code proxy} is {@code null}
     */
    MobileWeblab(TreatmentAssignment treatment, MobileWeblabSessionInfo session, ExecutorService executor, MobileWeblabServiceProxy proxy) {
        // Checks run in this order, so the first invalid argument decides which exception message
        // is thrown.
        if (treatment == null)
        {
            throw new IllegalArgumentException("treatment can't be null");
        }
        if (session == null)
        {
            throw new IllegalArgumentException("session can't be null");
        }
        if (executor == null)
        {
            throw new IllegalArgumentException("executor can't be null");
        }
        if (executor.isShutdown())
        {
            throw new IllegalArgumentException("executor can't be shut down");
        }
        if (proxy == null)
        {
            throw new IllegalArgumentException("proxy can't be null");
        }

        mTreatment = treatment;
        mSessionInfo = session;
        mExecutor = executor;
        mProxy = proxy;
    }

    /**
     * Records a Weblab trigger
     *
     * @return A Future used to trace the trigger
     *
     * @throws RejectedExecutionException If this task cannot be scheduled
     * for execution
     */
    public Future<MobileWeblabTriggerResult> recordTrigger() throws RejectedExecutionException, IllegalArgumentException {
        final MobileWeblab self = this;

        // The shutdown check in the constructor only covers creation time. If the executor is shut
        // down later, submit throws RejectedExecutionException.
        Future<MobileWeblabTriggerResult> task = mExecutor.submit(new Callable<MobileWeblabTriggerResult>() {
            @Override
            public MobileWeblabTriggerResult call() throws IOException {
                return self.recordTriggerImpl();
            }
        });

        return task;
    }

    private MobileWeblabTriggerResult recordTriggerImpl() throws IOException {
        MobileWeblabTriggerResult result = null;

        // Locked treatments, and treatments that may not trigger, are reported as OVERRIDDEN
        // without calling the service. The error count is left as is.
        if (mTreatment.isLocked() || (!mTreatment.canTrigger())) {
            result = MobileWeblabTriggerResult.OVERRIDDEN;
        } else {
            try
            {
                result = mProxy.recordTrigger(mTreatment, mSessionInfo).getTriggerResult();

                // Any successful call resets the shared count to zero.
                synchronized (MobileWeblab.class) { sSyncErrorCount = 0; }
            }
            catch (IOException e)
            {
                // The exception is counted and then rethrown, so the Future fails and get()
                // reports it wrapped in an ExecutionException.
                synchronized (MobileWeblab.class) { sSyncErrorCount++; }
                throw e;
            }
        }

        return result;
    }


    /**
     * Provides a <see cref="TreatmentAssignment"/> and a <see cref="MobileWeblabTriggerResult"/>.
     * @return  Treatment Assignment for this Weblab, and the future trigger record. If an asynchronous recording of a trigger occurs, otherwise
     * <see cref="MobileWeblabTriggerResult.OVERRIDDEN"/>.
     * @throws RejectedExecutionException If this task cannot be scheduled
     * for execution
     */
    public MobileWeblabTreatmentAndFutureTrigger getTreatmentAndRecordTrigger() throws RejectedExecutionException {
        // The trigger is submitted while the result is built, so it is queued even if the caller
        // reads only the treatment.
        MobileWeblabTreatmentAndFutureTrigger result = new MobileWeblabTreatmentAndFutureTrigger(mTreatment, recordTrigger());

        return result;
    }

    /**
     * Determines whether the prototype is considered down after repeated trigger synchronization errors.
     */
    public boolean isPrototypeDown() {
        // Reads the shared count only. Three failures in a row, across all weblabs, mark the
        // prototype down.
        return sSyncErrorCount >= 3;
    }
}
