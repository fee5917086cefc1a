package com.amazon.mls.config.internal.core.metrics.internal;

/**
 * One count of an internal metric, taken at its creation time.
 */
public class Counter {
    private final String mCounterName;
    private final long mCounterValue;
    private final long mCreatedAt = System.currentTimeMillis();

    public Counter(final String counterName, final long counterValue) {
        mCounterName = counterName;
        mCounterValue = counterValue;
    }

    public String getCounterName() {
        return mCounterName;
    }

    public long getCounterValue() {
        return mCounterValue;
    }

    public long getCreatedAt() {
        return mCreatedAt;
    }

    public MetricUnit getMetricUnit() {
        return MetricUnit.COUNT;
    }

    public int getMetricWeight() {
        return 1;
    }

    /**
     * @return the marketplace the count belongs to, or null for that of the event metadata
     */
    public String getObfMarketplaceId() {
        return null;
    }

    /**
     * Units of internal metrics.
     */
    public enum MetricUnit {
        COUNT("Count");

        private final String mName;

        MetricUnit(final String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }
    }
}
