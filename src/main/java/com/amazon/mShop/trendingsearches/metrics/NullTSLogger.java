package com.amazon.mShop.trendingsearches.metrics;

/**
 * Used as a nil implementation in scenarios
 * when we do not want logging/metrics to happen.
 */
public class NullTSLogger implements TSLogger {

    /**
     * Every method is left empty on purpose, so events are dropped with no side effects.
     */
    @Override
    public void featureRequested() {
    }

    @Override
    public void requestStarted() {
    }

    @Override
    public void requestCompleted() {
    }

    @Override
    public void featureReady() {
    }

    @Override
    public void requestFailed(String errorMessage) {
    }
}
