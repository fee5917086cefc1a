/*
 * Turns each VoiceSearchMetric into a metric event through the platform metrics factory. Each call
 * makes one event carrying a single counter.
 */
package com.amazon.shopapp.voice.metrics;

import android.content.Context;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;

/**
 * Records voice search counters under the app's program name.
 */
public class VoiceSearchMetricsRecorder {
    private static final String SOURCE = "VoiceSearch";

    private final MetricsFactory mMetricsFactory;
    private final String mProgramName;

    public VoiceSearchMetricsRecorder(final Context context, final String programName) {
        mMetricsFactory = AndroidMetricsFactoryImpl.getInstance(context);
        mProgramName = programName;
    }

    public void recordVoiceSearchMetric(final VoiceSearchMetric metric) {
        // Each call creates and records its own event. The counter is named after the enum
        // constant, so MIC_REQUEST_DENIED is counted as 1, and nothing is batched across calls.
        final MetricEvent event = mMetricsFactory.createMetricEvent(mProgramName, SOURCE);
        event.incrementCounter(metric.name(), 1);
        mMetricsFactory.record(event);
    }
}
