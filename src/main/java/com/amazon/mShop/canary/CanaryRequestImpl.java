/*
 * Holds the page, experiment id and source of one canary run, set once in the package-private
 * constructor and returned unchanged by the CanaryRequest getters.
 */
package com.amazon.mShop.canary;

import com.amazon.mShop.canary.api.CanaryPage;
import com.amazon.mShop.canary.api.CanaryRequest;

/**
 * The canary request that the scheduler builds for the next eligible experiment.
 */
class CanaryRequestImpl implements CanaryRequest {

    private final CanaryPage mCanaryPage;
    private final String mExperimentId;
    private final String mSource;

    /**
     * Arguments are stored as given, with no null checks.
     */
    CanaryRequestImpl(CanaryPage canaryPage, String experimentId, String source) {
        mCanaryPage = canaryPage;
        mExperimentId = experimentId;
        mSource = source;
    }

    @Override
    public CanaryPage getCanaryPage() {
        return mCanaryPage;
    }

    @Override
    public String getExperimentId() {
        return mExperimentId;
    }

    @Override
    public String getSource() {
        return mSource;
    }
}
