package com.amazon.alexamediaplayer.metrics;

import javax.annotation.Nonnull;

/**
 * Records the media player's metrics (counts, occurrences and timers) under each metric's key.
 */
public interface IMetricsManager {

    /**
     * A metric, known to the reporters by its key.
     */
    interface Metric {
        @Nonnull
        String getKey();
    }

    void recordOccurrence(Metric metric);

    void recordCount(Metric metric, double count);

    void recordTimerEvent(Metric metric, long valueInMillis);

    void startTimer(Metric metric);

    void stopTimer(Metric metric);

    void removeTimer(Metric metric);

    /**
     * Drops the timer if it is running and starts it again from now.
     */
    void cancelAndRestartTimer(Metric metric);
}
