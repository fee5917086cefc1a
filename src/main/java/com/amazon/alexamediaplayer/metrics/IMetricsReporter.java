package com.amazon.alexamediaplayer.metrics;

/**
 * Sends the metrics that an {@link IMetricsManager} records to one metrics service, by key.
 */
public interface IMetricsReporter {

    void reportOccurrence(String metric);

    void reportCount(String metric, double count);

    void reportTimerEvent(String timer, long valueInMillis);

    void reportTimerStarted(String timer);

    void reportTimerStopped(String timer);

    void removeTimer(String timer);
}
