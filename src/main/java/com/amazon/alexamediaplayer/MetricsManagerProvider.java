/*
 * Holds the one metrics manager given at construction and returns that same instance on every
 * call, without checking it for null.
 */
package com.amazon.alexamediaplayer;

import com.amazon.alexamediaplayer.metrics.IMetricsManager;

/**
 * Hands the player's metrics manager to {@link com.amazon.alexamediaplayer.metrics.Metrics}.
 */
public class MetricsManagerProvider {

    private final IMetricsManager mMetricsManager;

    public MetricsManagerProvider(IMetricsManager metricsManager) {
        mMetricsManager = metricsManager;
    }

    public IMetricsManager getMetricsManager() {
        return mMetricsManager;
    }
}
