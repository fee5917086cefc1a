package com.amazon.weblab.mobile;

import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;
import com.amazon.weblab.mobile.model.TreatmentAssignment;

import java.util.concurrent.Future;

/**
 * Implementation for {@link IMobileWeblabTreatmentAndTriggerResult}.
 *
 */
class MobileWeblabTreatmentAndTriggerResult
                            implements IMobileWeblabTreatmentAndTriggerResult {

    /**
     * Treatment to hold.
     */
    private TreatmentAssignment mTreatment;

    /**
     * Future to hold.
     */
    private Future<MobileWeblabTriggerResult> mFuture;

    /**
     * Package-private constructor.
     *
     * @param treatment treatment object
     * @param trigger future that contains the trigger result
     */
    MobileWeblabTreatmentAndTriggerResult(
            final TreatmentAssignment treatment,
            final Future<MobileWeblabTriggerResult> trigger)
            throws IllegalArgumentException {
        // Both checks run before any field is set, so every instance holds a non-null treatment
        // and future.
        if (treatment == null) {
            throw new IllegalArgumentException("treatment can't be null");
        } else if (trigger == null) {
            throw new IllegalArgumentException("trigger can't be null");
        } else {
            // Set results
            mTreatment = treatment;
            mFuture = trigger;
        }
    }

    @Override
    public String getTreatment() {
        // Returns the treatment held since construction, without waiting on the trigger future.
        return mTreatment.getTreatment();
    }
}
