package com.amazon.mShop.alexa.metrics.minerva;

/**
 * A value that a metric schema declares: its name and type.
 */
public final class MetricKey {
    private final String mName;
    private final MetricDataType mDataType;

    public MetricKey(final String name, final MetricDataType dataType) {
        mName = name;
        mDataType = dataType;
    }

    public String getName() {
        return mName;
    }

    public MetricDataType getDataType() {
        return mDataType;
    }
}
