/*
 * Pairs a timer with an outcome counter on one MetricEvent. startMetricsTimer creates the event
 * and starts the timer; the caller then ends it with endMetricsTimerCollection on success or
 * removeMetricsTimerCollection on failure. The Intent forms do the work, and the Object forms
 * serve views that time each item and pass a null intent. A null event, which both the end and
 * remove forms accept, records nothing.
 */
package com.amazon.traffic.automation.notification.metrics;

import android.content.Intent;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.traffic.automation.notification.model.NotificationData;

/**
 * Times one step of handling a notification: started, then ended (the time and a counter are
 * recorded) or removed (only the error counter is recorded).
 */
public final class PushNotificationMetricsUtil {

    private PushNotificationMetricsUtil() {
    }

    /**
     * Tags come from data, or from the intent when data is null, as createMetricEvent decides.
     */
    public static MetricEvent startMetricsTimer(final EnrichPushNotificationMetricsCollector collector,
                                                final NotificationData data, final Intent intent,
                                                final String timerName) {
        final MetricEvent event = collector.createMetricEvent(data, intent);
        event.startTimer(timerName);
        return event;
    }

    /**
     * A null event is ignored, which lets callers pass null to skip the tag.
     */
    public static void addEventandSuccess(final MetricEvent event, final String name, final String value) {
        if (event != null) {
            event.addString(name, value);
        }
    }

    public static void endMetricsTimerCollection(final EnrichPushNotificationMetricsCollector collector,
                                                 final MetricEvent event, final NotificationData data,
                                                 final Intent intent, final String timerName,
                                                 final String counterName) {
        // Without a started event there is no timer to stop, so nothing is recorded, not even the
        // counter.
        if (event == null) {
            return;
        }
        // Order matters: the timer is stopped and the count of 1 added before record passes the
        // event to the factory as it stands.
        event.stopTimer(timerName);
        event.addCounter(counterName, 1);
        collector.record(event);
    }

    public static void removeMetricsTimerCollection(final EnrichPushNotificationMetricsCollector collector,
                                                    final MetricEvent event, final NotificationData data,
                                                    final Intent intent, final String timerName,
                                                    final String counterName) {
        // As in the end form, a step whose start never happened records no error either.
        if (event == null) {
            return;
        }
        // The step failed: its time is not recorded, only the error.
        final MetricEvent errorEvent = collector.createMetricEvent(data, intent);
        errorEvent.addCounter(counterName, 1);
        collector.record(errorEvent);
    }

    /**
     * Views time their steps per shown item: the item's URL, when known, is kept with the event. A
     * null item goes to the Intent forms above, which are more specific.
     */
    public static MetricEvent startMetricsTimer(final EnrichPushNotificationMetricsCollector collector,
                                                final NotificationData data, final Object itemURL,
                                                final String timerName) {
        // The cast selects the Intent form with a null intent, so the event is tagged only from
        // data, or not at all when data is also null.
        final MetricEvent event = startMetricsTimer(collector, data, (Intent) null, timerName);
        // Passing null as the event when itemURL is null makes addEventandSuccess skip the tag;
        // otherwise String.valueOf stores the item's toString, so a URI object is stored as its
        // text.
        addEventandSuccess(itemURL == null ? null : event, "itemURL", String.valueOf(itemURL));
        return event;
    }

    public static void endMetricsTimerCollection(final EnrichPushNotificationMetricsCollector collector,
                                                 final MetricEvent event, final NotificationData data,
                                                 final Object itemURL, final String timerName,
                                                 final String counterName) {
        // Delegates with a null intent; the event was already tagged, itemURL included, when it
        // started.
        endMetricsTimerCollection(collector, event, data, (Intent) null, timerName, counterName);
    }

    public static void removeMetricsTimerCollection(final EnrichPushNotificationMetricsCollector collector,
                                                    final MetricEvent event, final NotificationData data,
                                                    final Object itemURL, final String timerName,
                                                    final String counterName) {
        // The error event is built afresh from data alone, so it carries no itemURL tag.
        removeMetricsTimerCollection(collector, event, data, (Intent) null, timerName, counterName);
    }
}
