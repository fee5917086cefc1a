/*
 * Stand-in for the device metrics client library (com.amazon.client.metrics), which no package
 * registry serves. Events keep their data points; a recorded event is written to the log.
 */
package com.amazon.client.metrics.thirdparty.internal;

import com.amazon.client.metrics.thirdparty.DataPoint;
import com.amazon.client.metrics.thirdparty.DataPointType;
import com.amazon.client.metrics.thirdparty.MetricEvent;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A metric event that sums counters and timers by name and keeps the last value of each string.
 */
public class BasicMetricEvent implements MetricEvent {
    private final String mProgram;
    private final String mSource;
    private final Map<String, double[]> mCounters = new LinkedHashMap<String, double[]>();
    private final Map<String, double[]> mTimers = new LinkedHashMap<String, double[]>();
    private final Map<String, String> mStrings = new LinkedHashMap<String, String>();
    private final Map<String, Long> mRunningTimers = new HashMap<String, Long>();
    private final List<DataPoint> mDataPoints = new ArrayList<DataPoint>();
    private boolean mAnonymous = true;
    private String mCustomerId;
    private String mSessionId;

    public BasicMetricEvent(final String program, final String source) {
        mProgram = program;
        mSource = source;
    }

    @Override
    public String getProgram() {
        return mProgram;
    }

    @Override
    public String getSource() {
        return mSource;
    }

    @Override
    public synchronized void addCounter(final String name, final double value) {
        add(mCounters, name, value);
    }

    @Override
    public synchronized void incrementCounter(final String name, final double value) {
        add(mCounters, name, value);
    }

    @Override
    public synchronized void addString(final String name, final String value) {
        mStrings.put(name, value);
    }

    @Override
    public synchronized void removeString(final String name) {
        mStrings.remove(name);
    }

    @Override
    public synchronized void addTimer(final String name, final double value) {
        add(mTimers, name, value);
    }

    @Override
    public synchronized void startTimer(final String name) {
        mRunningTimers.put(name, SystemClock.elapsedRealtime());
    }

    @Override
    public synchronized void stopTimer(final String name) {
        final Long start = mRunningTimers.remove(name);
        if (start != null) {
            add(mTimers, name, SystemClock.elapsedRealtime() - start);
        }
    }

    @Override
    public synchronized void addDataPoint(final DataPoint dataPoint) {
        mDataPoints.add(dataPoint);
    }

    @Override
    public synchronized void addDataPoints(final List<DataPoint> dataPoints) {
        mDataPoints.addAll(dataPoints);
    }

    /**
     * @return the counters, timers and strings, then the data points added directly
     */
    @Override
    public synchronized List<DataPoint> getAsDataPoints() {
        final List<DataPoint> points = new ArrayList<DataPoint>();
        for (final Map.Entry<String, double[]> e : mCounters.entrySet()) {
            points.add(new DataPoint(e.getKey(), String.valueOf(e.getValue()[0]), (int) e.getValue()[1], DataPointType.CT));
        }
        for (final Map.Entry<String, double[]> e : mTimers.entrySet()) {
            points.add(new DataPoint(e.getKey(), String.valueOf(e.getValue()[0]), (int) e.getValue()[1], DataPointType.TI));
        }
        for (final Map.Entry<String, String> e : mStrings.entrySet()) {
            points.add(new DataPoint(e.getKey(), e.getValue(), 1, DataPointType.DV));
        }
        points.addAll(mDataPoints);
        if (!mAnonymous) {
            addIfSet(points, "customerId", mCustomerId);
            addIfSet(points, "sessionId", mSessionId);
        }
        return points;
    }

    @Override
    public void setAnonymous(final boolean anonymous) {
        mAnonymous = anonymous;
    }

    @Override
    public boolean getAnonymous() {
        return mAnonymous;
    }

    @Override
    public void setNonAnonymousCustomerId(final String customerId) {
        mCustomerId = customerId;
    }

    @Override
    public void setNonAnonymousSessionId(final String sessionId) {
        mSessionId = sessionId;
    }

    @Override
    public String getNonAnonymousCustomerId() {
        return mCustomerId;
    }

    @Override
    public String getNonAnonymousSessionId() {
        return mSessionId;
    }

    @Override
    public synchronized boolean validateMetricEvent() {
        return mProgram != null && !mProgram.isEmpty() && mSource != null && !mSource.isEmpty()
                && !(mCounters.isEmpty() && mTimers.isEmpty() && mStrings.isEmpty() && mDataPoints.isEmpty());
    }

    @Override
    public synchronized void clear() {
        mCounters.clear();
        mTimers.clear();
        mStrings.clear();
        mRunningTimers.clear();
        mDataPoints.clear();
    }

    private static void addIfSet(final List<DataPoint> points, final String name, final String value) {
        if (value != null) {
            points.add(new DataPoint(name, value, 1, DataPointType.DV));
        }
    }

    private static void add(final Map<String, double[]> values, final String name, final double value) {
        final double[] sumAndSamples = values.get(name);
        if (sumAndSamples == null) {
            values.put(name, new double[] {value, 1});
        } else {
            sumAndSamples[0] += value;
            sumAndSamples[1]++;
        }
    }

    @Override
    public String toString() {
        return mProgram + "/" + mSource + getAsDataPoints();
    }
}
