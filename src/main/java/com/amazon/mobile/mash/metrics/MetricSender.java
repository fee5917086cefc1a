package com.amazon.mobile.mash.metrics;

import android.net.Uri;

/**
 * Sends the MASH bridge's metric events to the app's metrics service.
 */
public interface MetricSender {
    MetricEvent obtainEvent();

    /**
     * @return a new event for a page, which senders may tag with the page's type
     */
    MetricEvent obtainEvent(Uri uri);

    void sendEvent(MetricEvent event);
}
