/*
 * Stand-in for the device metrics client library (com.amazon.client.metrics), which no package
 * registry serves. Events keep their data points; a recorded event is written to the log.
 */
package com.amazon.client.metrics.thirdparty;

import com.amazon.client.metrics.thirdparty.clickstream.UsageInfo;

/**
 * A metric event that describes a page hit or a click.
 */
public interface ClickStreamMetricsEvent extends MetricEvent {
    void setUsageInfo(UsageInfo usageInfo);

    void setClickstreamUserAgent(String userAgent);

    /** The id of this event, recorded with it, by which later events relate to it. */
    String getRequestId();
}
