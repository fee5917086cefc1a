/*
 * Hands out the recorder for credit card scan metrics to callers.
 */
package com.amazon.vsearch.modes.listeners.metrics.creditcard;

public interface CreditCardMetricsListener {

    CreditCardMetricsRecorder getCreditCardMetricsRecorder();
}
