/*
 * Stand-in for the device metrics client library (com.amazon.client.metrics), which no package
 * registry serves. Events keep their data points; a recorded event is written to the log.
 */
package com.amazon.client.metrics.internal;

import com.amazon.client.metrics.ClickStreamMetricsEvent;
import com.amazon.client.metrics.DataPoint;
import com.amazon.client.metrics.DataPointType;
import com.amazon.client.metrics.clickstream.EventBasedUsageInfo;
import com.amazon.client.metrics.clickstream.UsageInfo;

import java.util.List;

/**
 * A metric event with the usage info of a page hit or click.
 */
public class BasicClickStreamMetricEvent extends BasicMetricEvent implements ClickStreamMetricsEvent {
    private UsageInfo mUsageInfo;
    private EventBasedUsageInfo mEventBasedUsageInfo;
    private String mUserAgent;

    public BasicClickStreamMetricEvent(final String program, final String source) {
        super(program, source);
    }

    @Override
    public void setUsageInfo(final UsageInfo usageInfo) {
        mUsageInfo = usageInfo;
    }

    public void setEventBasedUsageInfo(final EventBasedUsageInfo usageInfo) {
        mEventBasedUsageInfo = usageInfo;
    }

    @Override
    public void setClickstreamUserAgent(final String userAgent) {
        mUserAgent = userAgent;
    }

    @Override
    public synchronized List<DataPoint> getAsDataPoints() {
        final List<DataPoint> points = super.getAsDataPoints();
        if (mUsageInfo != null) {
            points.addAll(mUsageInfo.getAsDataPoints());
        }
        if (mEventBasedUsageInfo != null) {
            points.addAll(mEventBasedUsageInfo.getAsDataPoints());
        }
        if (mUserAgent != null) {
            points.add(new DataPoint("userAgent", mUserAgent, 1, DataPointType.CK));
        }
        return points;
    }
}
