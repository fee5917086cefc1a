package com.amazon.mShop.weblab;

import com.amazon.weblab.mobile.IMobileWeblab;
import com.amazon.weblab.mobile.IMobileWeblabTreatmentAndTriggerResult;
import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;
import com.google.common.util.concurrent.Futures;

import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * A class that always returns default treatment as defined by the caller of this class
 */
public class DefaultWeblab implements IMobileWeblab {
    /**
     * Holds a fixed name and treatment; no call ever changes them.
     */
    private String mWeblabName;
    private String mTreatment;

    /**
     * The constructor of {@link DefaultWeblab}
     * @param weblabName The name of the Weblab to be used in the code for reference
     * @param treatment The treatment assignment name for the default experience
     */
    public DefaultWeblab(String weblabName, String treatment) {
        mWeblabName = weblabName;
        mTreatment = treatment;
    }

    @Override
    public String getName() {
        return mWeblabName;
    }

    @Override
    public Future<MobileWeblabTriggerResult> recordTrigger() throws RejectedExecutionException {
        // Completes at once with OVERRIDDEN, so no trigger is ever sent and no
        // RejectedExecutionException is thrown.
        return Futures.immediateFuture(MobileWeblabTriggerResult.OVERRIDDEN);
    }

    @Override
    public String getTreatmentAssignment() {
        return mTreatment;
    }

    @Override
    public IMobileWeblabTreatmentAndTriggerResult getTreatmentAndRecordTrigger()
            throws RejectedExecutionException {
        // Reads getTreatmentAssignment on each call, so the returned result always agrees with
        // getTreatmentAssignment.
        return new IMobileWeblabTreatmentAndTriggerResult() {
            @Override
            public String getTreatment() {
                return getTreatmentAssignment();
            }
        };
    }
}
