/*
 * Hands out the recorder for gift card scan metrics to callers.
 */
package com.amazon.vsearch.modes.listeners.metrics.giftcard;

public interface GiftCardMetricsListener {

    GiftCardMetricsRecorder getGiftCardMetricsRecorder();
}
