/*
 * Turns an Alexa SDK metric into one Minerva event in each of three ways. Each method looks up the
 * Minerva service in the ShopKit registry on every call, creates an event, fills it and records
 * it. The schema-less and duration paths use the Alexa service name as the group and the metric's
 * own name as the schema id.
 */
package com.amazon.mShop.alexa.metrics.minerva;

import com.amazon.alexa.sdk.metrics.primitives.DurationMetric;
import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.mShop.alexa.metrics.MetricNames;
import com.amazon.mShop.minerva.api.MinervaWrapperMetricEvent;
import com.amazon.mShop.minerva.api.MinervaWrapperPredefinedKeys;
import com.amazon.mShop.minerva.api.MinervaWrapperService;
import com.amazon.platform.service.ShopKitProvider;

import java.util.Map;

/**
 * Records Alexa metrics through the app's Minerva service. With a schema, each key the schema
 * declares is filled from the metric's values (counts as LONG, text as STRING) and the schema's
 * predefined keys are added; without one, the event is filed under the metric's own name.
 */
public class MinervaMetricsRecorder {

    public void recordEventMetric(final EventMetric metric, final MetricSchema schema) {
        // Resolved on each call, so the build's debug setting picks which of the schema's two
        // identifiers names the event.
        final SchemaIdentifier identifier = schema.getSchemaIdentifier();
        final MinervaWrapperService service = ShopKitProvider.getService(MinervaWrapperService.class);
        final MinervaWrapperMetricEvent event =
                service.createMetricEvent(identifier.getGroupId(), identifier.getSchemaId());
        final Map<String, MetricValue> values = metric.getMetricDataMap();
        // Only declared keys are copied: metric values the schema doesn't declare are dropped, and
        // a declared key the metric lacks is skipped, not added empty.
        for (MetricKey key : schema.getMetricKeys()) {
            final MetricValue value = values.get(key.getName());
            if (value == null) {
                continue;
            }
            // A LONG key is filled only from a count, so a LONG key holding text is left out. A
            // STRING key takes any value as text: a count of 42 becomes "42", and an exception
            // becomes its stack trace.
            if (key.getDataType() == MetricDataType.LONG && value instanceof MetricValue.Long) {
                event.addLong(key.getName(), ((MetricValue.Long) value).getValue());
            } else if (key.getDataType() == MetricDataType.STRING) {
                event.addString(key.getName(), value.asString());
            }
        }
        for (MinervaWrapperPredefinedKeys predefinedKey : schema.getPredefinedKeys()) {
            event.addPredefined(predefinedKey);
        }
        service.recordMetricEvent(event);
    }

    public void recordEventMetricWoSchema(final EventMetric metric) {
        final MinervaWrapperService service = ShopKitProvider.getService(MinervaWrapperService.class);
        final MinervaWrapperMetricEvent event =
                service.createMetricEvent(MetricNames.SERVICE_NAME, metric.getMetricName());
        // Every value is copied. Counts go in as longs; text and exceptions go in as their text.
        for (Map.Entry<String, MetricValue> entry : metric.getMetricDataMap().entrySet()) {
            if (entry.getValue() instanceof MetricValue.Long) {
                event.addLong(entry.getKey(), ((MetricValue.Long) entry.getValue()).getValue());
            } else {
                event.addString(entry.getKey(), entry.getValue().asString());
            }
        }
        // Metadata goes into the same event as plain strings, after the values.
        for (Map.Entry<String, String> entry : metric.getMetricMetadata().entrySet()) {
            event.addString(entry.getKey(), entry.getValue());
        }
        service.recordMetricEvent(event);
    }

    public void recordDurationMetric(final DurationMetric metric) {
        final MinervaWrapperService service = ShopKitProvider.getService(MinervaWrapperService.class);
        final MinervaWrapperMetricEvent event =
                service.createMetricEvent(MetricNames.SERVICE_NAME, metric.getMetricName());
        // Filed under the fixed key "duration", in the unit that the metric's getDuration reports.
        event.addLong("duration", metric.getDuration());
        service.recordMetricEvent(event);
    }
}
