/*
 * Wraps a metrics factory so every push notification event is created under one program and source
 * and is tagged from the notification. getInstance builds one instance lazily for the process.
 * Callers create an event, add counters or timers, then pass it to record, or call
 * incrementPMETCounter to do all three at once.
 */
package com.amazon.traffic.automation.notification.metrics;

import android.content.Context;
import android.content.Intent;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.traffic.automation.notification.model.NotificationData;

/**
 * Records the push notification metrics (PMET) of the app: counters and timers, each tagged with
 * the notification's template, type and marketplace.
 */
public class EnrichPushNotificationMetricsCollector {
    static final String PROGRAM = "MShopAndroidPushNotification";
    static final String SOURCE = "EnrichPushNotification";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static EnrichPushNotificationMetricsCollector sInstance;

    private final MetricsFactory mMetricsFactory;

    /**
     * Package-private: code outside this package gets the collector only through getInstance.
     */
    EnrichPushNotificationMetricsCollector(final MetricsFactory metricsFactory) {
        mMetricsFactory = metricsFactory;
    }

    public static synchronized EnrichPushNotificationMetricsCollector getInstance(final Context context) {
        // The method is synchronized, so two threads calling at once cannot both see null and
        // build two collectors; only the application context is handed to the factory.
        if (sInstance == null) {
            sInstance = new EnrichPushNotificationMetricsCollector(
                    AndroidMetricsFactoryImpl.getInstance(context.getApplicationContext()));
        }
        return sInstance;
    }

    /**
     * A new event carrying the notification's description.
     */
    public MetricEvent createMetricEvent(final NotificationData data, final Intent intent) {
        final MetricEvent event = mMetricsFactory.createMetricEvent(PROGRAM, SOURCE);
        // The notification's own fields win: when data is non-null the intent is not read at all,
        // and when both are null the event carries no tags.
        if (data != null) {
            addString(event, "template", data.getTemplate().orNull());
            addString(event, "type", data.getType());
            addString(event, "marketplace", data.getMarketplace());
        } else if (intent != null) {
            addString(event, "template", intent.getStringExtra("template"));
            addString(event, "type", intent.getStringExtra("d.type"));
            addString(event, "marketplace", intent.getStringExtra("marketplace"));
        }
        return event;
    }

    /**
     * Counts an occurrence.
     *
     * @param eventName what happened, kept with the counter as "event"
     */
    public void incrementPMETCounter(final String counterName, final double count, final NotificationData data,
                                     final Intent intent, final String eventName) {
        final MetricEvent event = createMetricEvent(data, intent);
        addString(event, "event", eventName);
        event.addCounter(counterName, count);
        record(event);
    }

    public void record(final MetricEvent event) {
        mMetricsFactory.record(event);
    }

    private static void addString(final MetricEvent event, final String name, final String value) {
        // Null values are skipped, so a missing template, type or marketplace leaves that key off
        // the event.
        if (value != null) {
            event.addString(name, value);
        }
    }
}
