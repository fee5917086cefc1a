/*
 * Pairs each outcome with the text that getStatus returns when a metric reports it.
 */
package com.amazon.clouddrive.library.metrics;

/**
 * The outcome an event metric reports.
 */
public enum MetricStatus {
    NONE(""),
    COMPLETE("Complete"),
    FAILED("Failed");

    private final String mStatus;

    MetricStatus(final String status) {
        mStatus = status;
    }

    public String getStatus() {
        return mStatus;
    }
}
