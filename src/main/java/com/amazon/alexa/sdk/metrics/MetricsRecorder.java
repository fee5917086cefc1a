package com.amazon.alexa.sdk.metrics;

import com.amazon.alexa.sdk.metrics.primitives.DurationMetric;
import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.mShop.alexa.metrics.minerva.MetricSchema;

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

    /*
     * The forms below name the schema of the event or the one backend to record in. A recorder
     * that has neither records them the plain way.
     */
    default void record(EventMetric metric, MetricSchema schema) {
        record(metric);
    }

    default void record(EventMetric metric, String service, MetricSchema schema) {
        record(metric, service);
    }

    default void recordDcmOnly(EventMetric metric) {
        record(metric);
    }

    default void recordDcmOnly(EventMetric metric, String service) {
        record(metric, service);
    }

    default void recordDcmOnly(DurationMetric metric, String service) {
        record(metric, service);
    }

    default void recordMinervaOnly(EventMetric metric, MetricSchema schema) {
        record(metric);
    }
}
