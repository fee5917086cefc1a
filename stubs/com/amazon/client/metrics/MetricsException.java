/*
 * Stand-in for the device metrics client library (com.amazon.client.metrics), which no package
 * registry serves. Events keep their data points; a recorded event is written to the log.
 */
package com.amazon.client.metrics;

/**
 * A metric could not be built or recorded.
 */
public class MetricsException extends Exception {
    public MetricsException(final String message) {
        super(message);
    }

    public MetricsException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
