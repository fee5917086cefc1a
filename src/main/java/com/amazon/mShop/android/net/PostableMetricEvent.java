package com.amazon.mShop.android.net;

/**
 * Implemented by metric events that post themselves via a call to postMetricEvent.
 */
public interface PostableMetricEvent {

    /**
     * Each event sends itself; the caller passes no arguments.
     */
    public void postMetricEvent();
}
