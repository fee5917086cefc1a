package com.amazon.mShop.metrics;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.mShop.weblab.Weblab;

import java.util.HashMap;
import java.util.Map;

/**
 * Class to handle weblab-specific functionality for the MetricsDcmWrapper
 */
class MetricsDcmWeblabHelper {

    /**
     * Returns the metrics schema weblab present value
     */
    static String getWeblabTreatment() {
        return Weblab.MSHOP_ANDROID_METRICS_SCHEMA.getWeblab().getTreatmentAssignment();
    }

    /**
     * Duplicates an existing metric event into a new event if the current arm is T2, and returns
     * the new object for logging. If the current arm is not T2, nothing is done and null is returned.
     *
     * Parameters:
     * (1) event a metric event that can be duplicated and dual shipped.
     *
     * Returns: a duplicated metric event for logging, or null if not treated
     */
    static MetricEvent createDuplicateEventForT2Treatment(final MetricEvent event) {
        // Only the "T2" treatment gets a duplicate; a null event or any other treatment returns
        // null.
        if (event == null || !getWeblabTreatment().equals("T2")) {
            return null;
        }

        Map<String, String> eventState = new HashMap<>();

        // Get the event as a map
        event.saveToMap(eventState);

        // Get the reported metric source
        String metricSource = null;
        String METRIC_SOURCE_DELIMITER = " ; ";
        String[] splitDatapoints;
        String datapoints = eventState.get("Datapoints");
        if (datapoints == null) {
            return null;
        } else {
            // Datapoints are tab-separated, and each one splits on " ; ". For example, "M ; Name ;
            // Src ; Agg" gives four parts with the source at index 2.
            splitDatapoints = datapoints.split("\\t");
        }

        for (String dp : splitDatapoints) {

            // These datapoints are of the format "M", "MetricName", "MetricSource", "MetricAggregationType"
            String[] splitDatapoint = dp.split(METRIC_SOURCE_DELIMITER);

            // Entries without exactly four parts, or whose first part is not the metric group key,
            // are skipped; the first match supplies the source.
            if (splitDatapoint.length != 4 || !MetricKeys.MetricClassKey.METRIC_GROUP.matches(splitDatapoint[0])) {
                continue;
            }

            metricSource = splitDatapoint[2];
            break;
        }
        if (metricSource == null) {
            return null;
        }

        // These are written into the map before restoreFromMap so that the duplicate carries the
        // new program and source.
        eventState.put("Program", MetricKeys.getInstance().getMetricServiceName("C"));
        eventState.put("Source", metricSource);

        MetricEvent duplicatedEvent = MetricsDcmWrapper.getInstance().createMetricEvent(metricSource);
        duplicatedEvent.restoreFromMap(eventState);

        // Remove some fields
        for (MetricKeys.MetricClassKey key : MetricKeys.MetricClassKey.values()) {
            duplicatedEvent.removeString(key.toString());
        }

        return duplicatedEvent;
    }
}
