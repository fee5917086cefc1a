/*
 * Stand-in for the device metrics client library (com.amazon.client.metrics), which no package
 * registry serves. Events keep their data points; a recorded event is written to the log.
 */
package com.amazon.client.metrics.thirdparty.clickstream;

import com.amazon.client.metrics.thirdparty.DataPoint;
import com.amazon.client.metrics.thirdparty.DataPointType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Attribution of a click-stream event to an event of a page: its prefix, suffix, type, action
 * and keys.
 */
public class EventBasedUsageInfo {
    /**
     * What the customer does in the attributed event.
     */
    public enum ACTION {
        INTENTION, DISCOVERY, TRANSACTION, CONSUMPTION
    }

    private final String mPrefix;
    private final String mSuffix;
    private final String mType;
    private final ACTION mAction;
    private final Map<String, String> mKeys;

    EventBasedUsageInfo(final String prefix, final String suffix, final String type, final ACTION action,
                        final Map<String, String> keys) {
        mPrefix = prefix;
        mSuffix = suffix;
        mType = type;
        mAction = action;
        mKeys = keys == null ? Collections.<String, String>emptyMap() : keys;
    }

    public List<DataPoint> getAsDataPoints() {
        final List<DataPoint> points = new ArrayList<DataPoint>();
        points.add(new DataPoint("eventPrefix", mPrefix, 1, DataPointType.CK));
        points.add(new DataPoint("eventSuffix", mSuffix, 1, DataPointType.CK));
        points.add(new DataPoint("eventType", mType, 1, DataPointType.CK));
        points.add(new DataPoint("eventAction", String.valueOf(mAction), 1, DataPointType.CK));
        for (final Map.Entry<String, String> key : mKeys.entrySet()) {
            points.add(new DataPoint(key.getKey(), key.getValue(), 1, DataPointType.CK));
        }
        return points;
    }

    public static class EventBasedUsageInfoBuilder {
        private String mPrefix;
        private String mSuffix;
        private String mType;
        private ACTION mAction;
        private Map<String, String> mKeys;

        public EventBasedUsageInfoBuilder withPrefix(final String prefix) {
            mPrefix = prefix;
            return this;
        }

        public EventBasedUsageInfoBuilder withSuffix(final String suffix) {
            mSuffix = suffix;
            return this;
        }

        public EventBasedUsageInfoBuilder withType(final String type) {
            mType = type;
            return this;
        }

        public EventBasedUsageInfoBuilder withAction(final ACTION action) {
            mAction = action;
            return this;
        }

        public EventBasedUsageInfoBuilder withKeys(final Map<String, String> keys) {
            mKeys = keys;
            return this;
        }

        public EventBasedUsageInfo build() {
            return new EventBasedUsageInfo(mPrefix, mSuffix, mType, mAction, mKeys);
        }
    }
}
