/*
 * Records one-off weblab events: each call builds a fresh metric for the client, logs a single
 * entry and hands it to the recorder at once.
 */
package com.amazon.weblab.mobile.metrics;

/**
 * Records single weblab client events without building a metric first.
 */
public final class MobileWeblabMetricTask {
    private MobileWeblabMetricTask() {
    }

    public static void logMetric(String name, String clientIdentifier) {
        IMobileWeblabMetric metric = MobileWeblabMetricsUtil.createMobileWeblabMetric(clientIdentifier);
        metric.log(name);
        MobileWeblabMetricsUtil.recordMobileWeblabMetric(metric);
    }

    /**
     * logError also bumps the counter of the same name, so the event carries a count of 1 along
     * with the message.
     */
    public static void logErrorMetric(String name, String message, String clientIdentifier) {
        IMobileWeblabMetric metric = MobileWeblabMetricsUtil.createMobileWeblabMetric(clientIdentifier);
        metric.logError(name, message);
        MobileWeblabMetricsUtil.recordMobileWeblabMetric(metric);
    }
}
