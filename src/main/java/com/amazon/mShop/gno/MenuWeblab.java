package com.amazon.mShop.gno;

import com.amazon.mShop.weblab.Weblab;

/**
 * Handling weblab stuff
 */
public class MenuWeblab {

    private Weblab mWeblab;
    private String mTreatment;

    public MenuWeblab(Weblab weblab) {
        mWeblab = weblab;
    }

    /**
     * Cached after the first read. Later calls return the same value until refreshWeblab runs.
     */
    public String getTreatment() {
        if (mTreatment == null) {
            mTreatment = mWeblab.getWeblab().getTreatmentAssignment();
        }

        return mTreatment;
    }

    /**
     * Refresh the weblab for clients on whom weblab was originally triggered.
     *
     * @return whether the treatment changed between the old and new one
     */
    public boolean refreshWeblab() {
        // Null if getTreatment was never called, so a first refresh always reports a change.
        // Refreshing also records a trigger.
        String oldTreatment = this.mTreatment;
        mTreatment = mWeblab.getWeblab().getTreatmentAndRecordTrigger().getTreatment();
        return !mTreatment.equals(oldTreatment);
    }
}
