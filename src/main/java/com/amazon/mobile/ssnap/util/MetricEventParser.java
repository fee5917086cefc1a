/*
 * Builds a plain MetricEvent from a JavaScript-side map. It requires programName, sourceName and
 * three metric groups: counters, timers and strings. toMetricEvent creates the event through the
 * injected MetricsFactory, then walks each group and adds only the entries whose value type
 * matches that group. Mismatched entries are logged and skipped, so one bad value does not stop
 * the event. Subclasses reuse toMetricEvent and reach the same factory through getMetricsFactory.
 */
package com.amazon.mobile.ssnap.util;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

public class MetricEventParser {
    private final MetricsFactory mMetricsFactory;
    @VisibleForTesting
    static final String PROGRAM_NAME = "programName";
    @VisibleForTesting
    static final String SOURCE_NAME   = "sourceName";
    @VisibleForTesting
    static final String COUNTERS_GROUP = "counters";
    @VisibleForTesting
    static final String TIMERS_GROUP = "timers";
    @VisibleForTesting
    static final String STRINGS_GROUP = "strings";

    private static final String TAG = MetricEventParser.class.getSimpleName();

    public MetricEventParser(MetricsFactory metricsFactory) {
        mMetricsFactory = metricsFactory;
    }

    public MetricEvent toMetricEvent(final ReadableMap metricEventMap) {
        // All five keys are checked before anything is created; a missing one throws
        // IllegalArgumentException and no event is built.
        Preconditions.checkArgument(metricEventMap.hasKey(PROGRAM_NAME));
        Preconditions.checkArgument(metricEventMap.hasKey(SOURCE_NAME));
        Preconditions.checkArgument(metricEventMap.hasKey(COUNTERS_GROUP));
        Preconditions.checkArgument(metricEventMap.hasKey(TIMERS_GROUP));
        Preconditions.checkArgument(metricEventMap.hasKey(STRINGS_GROUP));

        String programName = metricEventMap.getString(PROGRAM_NAME);
        String sourceName = metricEventMap.getString(SOURCE_NAME);
        MetricEvent metricEvent = getMetricsFactory().createMetricEvent(programName, sourceName);
        // Groups are parsed in a fixed order: counters, then timers, then strings.
        parseMetricGroup(metricEvent, metricEventMap, COUNTERS_GROUP);
        parseMetricGroup(metricEvent, metricEventMap, TIMERS_GROUP);
        parseMetricGroup(metricEvent, metricEventMap, STRINGS_GROUP);

        return metricEvent;
    }

    protected MetricsFactory getMetricsFactory() {
        return mMetricsFactory;
    }

    /**
     * groupName picks both the sub-map to read and the value type that entries must have.
     */
    private void parseMetricGroup(MetricEvent metricEvent, ReadableMap metricEventMap,
                                  String groupName) {
        ReadableMap map = metricEventMap.getMap(groupName);
        ReadableMapKeySetIterator itr = map.keySetIterator();
        String metricKey;
        while (itr.hasNextKey()) {
            metricKey = itr.nextKey();
            switch(groupName) {
                case COUNTERS_GROUP:
                    // Any JS number is taken as a double. For example, {"clicks": 3} gives
                    // addCounter("clicks", 3.0), while {"clicks": "3"} is logged and dropped.
                    if (map.getType(metricKey) == ReadableType.Number) {
                        metricEvent.addCounter(metricKey, map.getDouble(metricKey));
                    } else {
                        Log.w(TAG, "The counter entry doesn't contain a numeric value:" + metricKey);
                    }
                    break;
                case TIMERS_GROUP:
                    if (map.getType(metricKey) == ReadableType.Number) {
                        metricEvent.addTimer(metricKey, map.getDouble(metricKey));
                    } else {
                        Log.w(TAG, "The timer entry doesn't contain a numeric value:" + metricKey);
                    }
                    break;
                case STRINGS_GROUP:
                    // Only real JS strings are kept; a number in this group is not converted to
                    // text.
                    if (map.getType(metricKey) == ReadableType.String) {
                        metricEvent.addString(metricKey, map.getString(metricKey));
                    } else {
                        Log.w(TAG, "The string entry doesn't contain a string value:" + metricKey);
                    }
                    break;
                // toMetricEvent only passes the three group constants, so this branch is not
                // reached from it.
                default:
                    Log.w(TAG, "Invalid group name:" + groupName);
            }
        }
    }
}
