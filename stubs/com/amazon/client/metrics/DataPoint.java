/*
 * Stand-in for the device metrics client library (com.amazon.client.metrics), which no package
 * registry serves. Events keep their data points; a recorded event is written to the log.
 */
package com.amazon.client.metrics;

/**
 * One named value of an event, with the number of samples it sums.
 */
public class DataPoint {
    private final String mName;
    private final String mValue;
    private final int mSamples;
    private final DataPointType mType;

    public DataPoint(final String name, final String value, final int samples, final DataPointType type) {
        mName = name;
        mValue = value;
        mSamples = samples;
        mType = type;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    public int getSamples() {
        return mSamples;
    }

    public DataPointType getType() {
        return mType;
    }

    @Override
    public String toString() {
        return mType + ":" + mName + "=" + mValue + (mSamples != 1 ? "(" + mSamples + ")" : "");
    }
}
