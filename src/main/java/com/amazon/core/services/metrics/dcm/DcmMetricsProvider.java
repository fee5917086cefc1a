package com.amazon.core.services.metrics.dcm;

/**
 * A metrics service that creates DCM events.
 */
public interface DcmMetricsProvider {

    /**
     * Creates a new DCM event for the given aggregate type.
     * 
     * @param aggregateValue the aggregate value of the event
     * @return The newly created DcmEvent
     */
    DcmEvent createEvent(String aggregateValue);

    /**
     * Creates a new DCM sampled event for the given aggregate type.
     * 
     * @param aggregateValue the aggregate value of the event
     * @param samplingRate the sampling rate of the event
     * @return The newly created DCM DcmEvent
     */
    DcmEvent createSampledEvent(String aggregateValue, double samplingRate);
}
