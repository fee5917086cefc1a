/*
 * Wraps either a live weblab or a fixed fallback treatment, chosen by which constructor is used;
 * both treatment getters and toString branch on whether the weblab is null.
 */
package com.amazon.mobile.ssnap.mshop.delegate;

import com.amazon.mobile.ssnap.clientstore.delegate.WeblabSnapshot;
import com.amazon.weblab.mobile.IMobileWeblab;

import javax.annotation.Nullable;

/**
 * Snapshot of an MShop weblab. Without a registered weblab it reports the fallback treatment.
 */
public class MShopWeblabSnapshot implements WeblabSnapshot {

    @Nullable
    private final IMobileWeblab mWeblab;
    private final String mName;
    private final String mFallbackTreatment;

    /**
     * Name and fallback stay null here, so the treatment always comes from the weblab.
     */
    public MShopWeblabSnapshot(IMobileWeblab weblab) {
        mWeblab = weblab;
        mName = null;
        mFallbackTreatment = null;
    }

    /**
     * With no weblab, both getters return fallbackTreatment, and no trigger is ever recorded.
     */
    public MShopWeblabSnapshot(String weblabName, String fallbackTreatment) {
        mWeblab = null;
        mName = weblabName;
        mFallbackTreatment = fallbackTreatment;
    }

    @Override
    public String getTreatment() {
        return mWeblab == null ? mFallbackTreatment : mWeblab.getTreatmentAssignment();
    }

    @Override
    public String getTreatmentAndRecordTrigger() {
        // Unlike getTreatment(), this path also records a trigger on the live weblab before
        // returning its treatment.
        return mWeblab == null ? mFallbackTreatment : mWeblab.getTreatmentAndRecordTrigger().getTreatment();
    }

    @Override
    public String toString() {
        // In the fallback form with name "exp" and fallback "T1", this gives
        // "MShopWeblabSnapshot(exp=T1)"; the live form prints the weblab object itself.
        return "MShopWeblabSnapshot(" + (mWeblab == null ? mName : mWeblab) + "=" + getTreatment() + ")";
    }
}
