/*
 * Stand-in for the device metrics client library (com.amazon.client.metrics), which no package
 * registry serves. Events keep their data points; a recorded event is written to the log.
 */
package com.amazon.client.metrics.thirdparty.internal;

import com.amazon.client.metrics.thirdparty.ClickStreamMetricsEvent;
import com.amazon.client.metrics.thirdparty.DataPoint;
import com.amazon.client.metrics.thirdparty.DataPointType;
import com.amazon.client.metrics.thirdparty.clickstream.EventBasedUsageInfo;
import com.amazon.client.metrics.thirdparty.clickstream.UsageInfo;

import java.util.List;
import java.util.UUID;

/**
 * A metric event with the usage info of a page hit or click.
 */
public class BasicClickStreamMetricEvent extends BasicMetricEvent implements ClickStreamMetricsEvent {
    private UsageInfo mUsageInfo;
    private EventBasedUsageInfo mEventBasedUsageInfo;
    private String mUserAgent;
    private final String mRequestId = UUID.randomUUID().toString();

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
    public String getRequestId() {
        return mRequestId;
    }

    @Override
    public synchronized List<DataPoint> getAsDataPoints() {
        final List<DataPoint> points = super.getAsDataPoints();
        points.add(new DataPoint("requestId", mRequestId, 1, DataPointType.CK));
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
