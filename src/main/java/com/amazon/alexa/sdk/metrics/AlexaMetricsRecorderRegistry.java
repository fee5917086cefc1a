package com.amazon.alexa.sdk.metrics;

import com.amazon.alexa.sdk.metrics.primitives.DurationMetric;
import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.alexa.sdk.utils.Logger;

import java.util.HashSet;
import java.util.Set;

/**
 * A single shared instance. Recorders live in a static HashSet, so registering an equal recorder
 * twice keeps one entry and it is called once per metric.
 */
public enum AlexaMetricsRecorderRegistry implements MetricsRecorderRegistry {
    INSTANCE;

    private static final String METHOD_NAME = "AlexaAndroidSDK";
    private static final String ERROR_LOG_MESSAGE = "IllegalArgumentException when recording metric";
    private static final Set<MetricsRecorder> sRecorders;
    private static final String TAG = AlexaMetricsRecorderRegistry.class.getName();

    static {
        sRecorders = new HashSet<>();
    }

    /**
     * Registers a listener as a MetricsRecorder. See {@link MetricsRecorder}.
     * @param recorder The listener to be registered.
     */
    @Override
    public synchronized void register(MetricsRecorder recorder) {
        sRecorders.add(recorder);
    }

    /**
     * Unregisters a previously registered MetricsRecorder.
     * @param recorder The listener previously registered that should be unregistered.
     */
    @Override
    public synchronized void unregister(MetricsRecorder recorder) {
        sRecorders.remove(recorder);
    }

    /**
     * Records an event metric.
     * @param metric Event for recording.
     */
    @Override
    public synchronized void record(EventMetric metric) {
        // The single-argument overloads forward with METHOD_NAME as the service, so recorders only
        // ever get the two-argument form from this registry.
        record(metric, METHOD_NAME);
    }

    /**
     * Records an event metric with associated service
     *
     * @param metric Event for recording
     * @param service The corresponding service call
     */
    @Override
    public synchronized void record(EventMetric metric, String service) {
        // Recorders run while this registry's lock is held. A recorder that registers or
        // unregisters from inside record changes the set during iteration and triggers
        // ConcurrentModificationException.
        for (MetricsRecorder recorder : sRecorders) {
            try {
                recorder.record(metric, service);
            } catch (IllegalArgumentException ilaex) {
                Logger.e(TAG ,ERROR_LOG_MESSAGE ,ilaex);
            }
        }
    }

    /**
     * Records a timer metric.
     * @param metric Timer for recording.
     */
    @Override
    public synchronized void record(DurationMetric metric) {
        record(metric, METHOD_NAME);
    }

    /**
     * Records a timer metric with associated service.
     *
     * @param metric Timer for recording
     * @param service The corresponding service call.
     */
    @Override
    public synchronized void record(DurationMetric metric, String service) {
        for (MetricsRecorder recorder : sRecorders) {
            try {
                recorder.record(metric, service);
            } catch (IllegalArgumentException ilaex) {
                Logger.e(TAG ,ERROR_LOG_MESSAGE ,ilaex);
            }
        }
    }
}
