/*
 * Bundles a metric event created from the factory with its event type and the priority and channel
 * it should be recorded with.
 */
package com.amazon.mobile.kam.event;

import com.amazon.client.metrics.thirdparty.Channel;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.client.metrics.thirdparty.Priority;
import com.amazon.mobile.kam.api.EventType;

public class DcmMetricEvent {

   private final MetricEvent metricEvent;
   private final EventType type;
   private final Priority priority;
   private final Channel channel;

   /**
    * metricName names the created event, while getMetricName returns the event type's own name
    * instead. Every current EventType constant is listed in the switch, so each gets high priority
    * and the default branch applies only to constants added later. A null type throws from the
    * switch.
    */
   public DcmMetricEvent(final MetricsFactory mf,
         final String metricClass, final String metricName,
         final EventType eventType) {
      this.metricEvent = mf.createMetricEvent(metricClass, metricName);
      this.type = eventType;

      switch(eventType) {
      case START:
      case CRASH:
      case FIRST_START:
      case COOL_START:
      case UPGRADE_START:
      case FIRST_START_CRASH:
      case COOL_START_CRASH:
      case UPGRADE_START_CRASH:
      case FOREGROUND_CRASH:
      case ACTIVE_CRASH:
         this.priority = Priority.HIGH;
         this.channel = Channel.ANONYMOUS;
         break;
      default:
         this.priority = Priority.NORMAL;
         this.channel = Channel.ANONYMOUS;
      }
   }

   public MetricEvent getMetricEvent() {
      return metricEvent;
   }

   public EventType getType() {
      return type;
   }

   public String getMetricName() {
      return getType().metricName();
   }

   public Priority getPriority() {
      return priority;
   }

   public Channel getChannel() {
      return channel;
   }
}
