package com.amazon.alexa.sdk.metrics;

/**
 * A {@link MetricsRecorder} that hands every metric on to the recorders registered with it.
 */
public interface MetricsRecorderRegistry extends MetricsRecorder {

    /**
     * Registers a recorder that receives every metric recorded from then on.
     */
    void register(MetricsRecorder recorder);

    /**
     * Unregisters a previously registered recorder.
     */
    void unregister(MetricsRecorder recorder);
}
