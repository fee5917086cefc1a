package com.amazon.alexa.sdk.metrics;

import com.amazon.alexa.sdk.metrics.primitives.DurationMetric;
import com.amazon.alexa.sdk.metrics.primitives.EventMetric;

/**
 * Recorders registered with AlexaMetricsRecorderRegistry are called under its lock with the
 * service overloads only. An IllegalArgumentException from them is logged and skipped; other
 * exceptions reach the caller.
 */
public interface  MetricsRecorder {
    /**
     * Records an event metric.
     *
     * @param metric Event for recording
     */
    void record(EventMetric metric);

    /**
     * Records an event metric with an associated service that action it.
     *
     * @param metric Event for recording
     * @param service The corresponding service call
     */
    void record(EventMetric metric, String service);

    /**
     * Records a timer metric.
     *
     * @param metric Timer for recording
     */
    void record(DurationMetric metric);

    /**
     * Records a timer metric with an associated service that action it.
     *
     * @param metric Timer for recording
     * @param service The corresponding service call
     */
    void record(DurationMetric metric, String service);
}
