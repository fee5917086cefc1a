package com.amazon.mls.config.internal.core.metrics.internal;

import com.amazon.mls.config.internal.core.logcat.LogLevel;
import com.amazon.mls.config.internal.core.logcat.LogcatProxy;
import com.amazon.mls.config.internal.core.metrics.InternalMetrics;

import java.util.List;

/**
 * Takes the internal counters logged so far and reports them in the internal metrics format.
 */
public class InternalMetricsUploadTask implements Runnable {
    @Override
    public void run() {
        final List<Counter> counters = InternalMetrics.getCountersAndDelete();
        if (!counters.isEmpty()) {
            LogcatProxy.log(LogLevel.INFO, SushiSerializer.formatCounters(counters));
        }
    }
}
