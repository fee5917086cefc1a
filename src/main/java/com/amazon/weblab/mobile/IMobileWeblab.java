package com.amazon.weblab.mobile;

import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;

import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * Represents the result of a weblab call.
 *
 */
public interface IMobileWeblab {
    /**
     * @return the name of the weblab.
     */
    String getName();

    /**
     * Submits a trigger for the current treatment to the weblab service.
     *
     * @return the future result of the trigger
     * @throws RejectedExecutionException if the trigger cannot be submitted
     * for execution.
     */
    Future<MobileWeblabTriggerResult> recordTrigger() throws RejectedExecutionException;

    /**
     * Returns the weblab treatment and submits a trigger to the weblab service.
     * 
     * @return a mobile weblab treatment and future
     * @throws RejectedExecutionException if the trigger cannot be submitted
     * for execution.
     */
    IMobileWeblabTreatmentAndTriggerResult getTreatmentAndRecordTrigger()
            throws RejectedExecutionException;

    /**
     * Gets the treatment assignment. If you do not intend to submit a trigger
     * for this weblab, it is more convenient to use this method for retrieving
     * the assignment.
     * 
     * @return the treatment assignment
     */
    String getTreatmentAssignment();
}
