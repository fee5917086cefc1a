package com.amazon.vsearch.modes.listeners.metrics.creditcard;

/**
 * Records the metrics of a credit card scan.
 */
public interface CreditCardMetricsRecorder {
}
