package com.amazon.mShop.actionBar;

import com.amazon.mShop.metrics.AppNavEventField;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class for storing metric data for AppChrome events sent to Nexus
 */
public class AppChromeNexusMetricEvent {

    /**
     * The data to be recorded by Nexus is stored in a Map. The key is the name of one of the
     * AppNavEventField enums, while the value is the data itself, which has been converted to a
     * list of Strings.
     */
    private Map<String, List<String>> metricPairs = new HashMap<>();

    /**
     * Add a key-value pair data point to the metricPairs map, where the value is of type String.
     * Null values are not added; an empty value is not added for REQUEST_ID.
     * @param key The AppNavEventField enum is used as key.
     * @param value The String used as value.
     */
    public void putStringMetric(final AppNavEventField key, final String value) {
        if (value == null) {
            return;
        }
        // Make sure the request id is not added to the map when the value is the empty string
        if (key == AppNavEventField.REQUEST_ID && value.isEmpty()) {
            return;
        }
        // A later put with the same key replaces the earlier value. Arrays.asList gives a
        // one-element fixed-size list.
        metricPairs.put(key.toString(), Arrays.asList(value));
    }

    /**
     * Add a key-value pair data point to the metricPairs map, where the value is a List of type
     * &lt;String &gt;. If the list either has size 0 or is null, then the data pair is not added
     * to the map, in order to minimize data logging.
     * @param key The AppNavEventField enum is used as key.
     * @param list List of Strings used as the value.
     */
    public void putArrayMetric(final AppNavEventField key, final List<String> list) {
        if (list != null && list.size() > 0) {
            // The caller's list is stored as is, not copied, so later changes to it show up in
            // this event.
            metricPairs.put(key.toString(), list);
        }
    }

    /**
     * Add a key-value pair data point to the metricPairs map, where the value is of type int.
     * The value int is converted to a String.
     * If the value is less than 0 and the key is POSITION, then it is not added to the map
     * to minimize data logging.
     * @param key The AppNavEventField enum is used as key.
     * @param value The int used as value, which is converted to String.
     */
    public void putIntMetric(final AppNavEventField key, final int value) {
        // Only POSITION filters negatives. For any other key, a negative int such as -1 is stored
        // as "-1".
        if (key == AppNavEventField.POSITION && value < 0) {
            return;
        }
        putStringMetric(key, Integer.toString(value));
    }

    /**
     * Return the metricPairs Map, with all data pairs to be recorded by Nexus.
     * @return Map of metricPairs to be recorded by Nexus
     */
    public Map<String, List<String>> getEvent() {
        // This is the live map, not a copy. Changes made through it alter the event itself.
        return metricPairs;
    }

    public String getIndividualString(final AppNavEventField key) {
        final List<String> metricEntry = metricPairs.get(key.toString());
        if (metricEntry != null) {
            // Only the first element is returned, so array metrics show just their first entry.
            // Stored lists are never empty, because putArrayMetric rejects empty lists and
            // putStringMetric stores exactly one element.
            return metricEntry.get(0);
        }
        return null;
    }
}
