package com.amazon.mShop.metrics.nexus.api;

import com.amazon.mShop.metrics.nexus.messages.NexusMessageType;

import org.apache.avro.specific.SpecificRecord;

import java.util.List;
import java.util.Map;

/**
 * Sends the app's metrics messages to Nexus.
 */
public interface NexusClient {

    /**
     * Sends a record that the caller built.
     */
    void log(SpecificRecord nexusRecord, String producerId);

    /**
     * Builds the message of the type from the metric values and sends it.
     *
     * @throws IllegalArgumentException when a metric name or value is not one the type takes
     * @throws IllegalStateException when a value that the message needs is missing
     */
    void logMetric(NexusMessageType nexusMessageType, Map<String, List<String>> metricMap)
            throws IllegalArgumentException, IllegalStateException;

    boolean isLoggingEnabled();
}
