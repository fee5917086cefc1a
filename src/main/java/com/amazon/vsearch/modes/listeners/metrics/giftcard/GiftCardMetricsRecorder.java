package com.amazon.vsearch.modes.listeners.metrics.giftcard;

/**
 * Records the metrics of a gift card scan.
 */
public interface GiftCardMetricsRecorder {
}
