/*
 * Stand-in for the device metrics client library (com.amazon.client.metrics), which no package
 * registry serves. Events keep their data points; a recorded event is written to the log.
 */
package com.amazon.client.metrics;

import java.util.List;

/**
 * A set of counters, timers and strings of one program and source.
 */
public interface MetricEvent {
    String getProgram();

    String getSource();

    void addCounter(String name, double value);

    void incrementCounter(String name, double value);

    void addString(String name, String value);

    void removeString(String name);

    void addTimer(String name, double value);

    void startTimer(String name);

    void stopTimer(String name);

    void addDataPoint(DataPoint dataPoint) throws MetricsException;

    void addDataPoints(List<DataPoint> dataPoints) throws MetricsException;

    List<DataPoint> getAsDataPoints();

    void setAnonymous(boolean anonymous);

    boolean getAnonymous();

    void setNonAnonymousCustomerId(String customerId);

    void setNonAnonymousSessionId(String sessionId);

    void clear();
}
