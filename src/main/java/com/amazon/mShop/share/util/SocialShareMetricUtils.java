/*
 * Records one counter per call: each call creates a new metric event under this program and
 * source, adds the named counter with the given value, and passes the event to the DCM factory to
 * record.
 */
package com.amazon.mShop.share.util;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.mShop.metrics.dcm.DcmUtil;

/**
 * Records the social share's counters through DCM.
 */
public final class SocialShareMetricUtils {
    private static final String PROGRAM_NAME = "SocialShare";
    private static final String SOURCE_NAME = "AmazonShareActivity";

    private SocialShareMetricUtils() {
    }

    public static void logCounter(final String counterName, final int value) {
        final MetricsFactory factory = DcmUtil.getDcmMetricsFactory();
        final MetricEvent event = factory.createMetricEvent(PROGRAM_NAME, SOURCE_NAME);
        event.addCounter(counterName, value);
        factory.record(event);
    }
}
