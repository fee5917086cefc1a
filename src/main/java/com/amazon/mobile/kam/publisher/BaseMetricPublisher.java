package com.amazon.mobile.kam.publisher;

import com.amazon.mobile.kam.api.EventType;

/**
 * Implementations receive null when the handler's maps have no entry for a start type.
 */
public interface BaseMetricPublisher {
   /**
    * Publishes a metric for the specified event type.
    *
    * @param type the event type to publish
    */
   public void logMetricEvent(final EventType type);
}
