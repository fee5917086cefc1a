/*
 * Contract for metric collectors: increment named counters on a metric and expose the underlying
 * DCP MetricsCollector.
 */
package com.amazon.identity.platform.metric;

import com.amazon.dcp.metrics.MetricsCollector;

public interface PlatformMetricsCollector {
    public void incrementMetricCounter(final PlatformMetricIdentifier metricName,
                                       final String... counters);

    public MetricsCollector getMetricsCollector();
}
