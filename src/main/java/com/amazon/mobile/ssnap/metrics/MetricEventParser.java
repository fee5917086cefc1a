/*
 * Turns a ReadableMap from the React bridge into a MetricEvent made by the injected
 * MetricsFactory. toMetricEvent checks that all five top-level keys exist and creates the event
 * from the program and source names. It then walks the counters, timers and strings sub-maps, in
 * that order, through parseMetricGroup. An entry whose value type does not fit its group is logged
 * and skipped, so it does not fail the whole event.
 */
package com.amazon.mobile.ssnap.metrics;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.mobile.ssnap.util.Log;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.google.common.base.Preconditions;

/**
 * Parser to serialize ReadableMap into MetricEvent
 *
 * Format :
 *
 * programName : String : Required
 * sourceName : String  : Required
 * counters : ReadableMap : Required
 *   <key> : <value>
 *   : Double : Optional.
 *   : Empty map is valid.
 * timers : ReadableMap : Required
 *   <key> : <value>
 *   : Double : Optional
 *   : Empty map is valid
 * strings : ReadableMap : Required
 *   <key> : <value>
 *   : String : Optional
 *   : Empty map is valid
 *
 */
public class MetricEventParser {
    static final String PROGRAM_NAME = "programName";
    static final String SOURCE_NAME = "sourceName";
    static final String COUNTERS_GROUP = "counters";
    static final String TIMERS_GROUP = "timers";
    static final String STRINGS_GROUP = "strings";

    private static final String TAG = MetricEventParser.class.getSimpleName();

    private final MetricsFactory mMetricsFactory;

    public MetricEventParser(final MetricsFactory metricsFactory) {
        mMetricsFactory = metricsFactory;
    }

    public MetricEvent toMetricEvent(final ReadableMap map) {
        // Guava checkArgument throws IllegalArgumentException when a key is absent, so a map
        // missing, say, the strings group is rejected before any event is created; an empty
        // sub-map still passes.
        Preconditions.checkArgument(map.hasKey(PROGRAM_NAME));
        Preconditions.checkArgument(map.hasKey(SOURCE_NAME));
        Preconditions.checkArgument(map.hasKey(COUNTERS_GROUP));
        Preconditions.checkArgument(map.hasKey(TIMERS_GROUP));
        Preconditions.checkArgument(map.hasKey(STRINGS_GROUP));

        final String programName = map.getString(PROGRAM_NAME);
        final String sourceName = map.getString(SOURCE_NAME);
        // Uses createMetricEvent, not the concurrent variant used by MShopMetricsDelegate; the
        // event is returned unrecorded, so the caller decides when to record it.
        final MetricEvent metricEvent = getMetricsFactory().createMetricEvent(programName, sourceName);
        parseMetricGroup(metricEvent, map, COUNTERS_GROUP);
        parseMetricGroup(metricEvent, map, TIMERS_GROUP);
        parseMetricGroup(metricEvent, map, STRINGS_GROUP);
        return metricEvent;
    }

    /**
     * Protected so a subclass can supply a different factory; toMetricEvent reaches the factory
     * only through this method.
     */
    protected MetricsFactory getMetricsFactory() {
        return mMetricsFactory;
    }

    /**
     * Reads the sub-map for one group and adds each of its entries by that group's type rule.
     */
    private void parseMetricGroup(final MetricEvent metricEvent, final ReadableMap wholeMap, final String group) {

        ReadableMap map = wholeMap.getMap(group);

        final ReadableMapKeySetIterator iterator = map.keySetIterator();

        while (iterator.hasNextKey()) {
            final String key = iterator.nextKey();
            switch (group) {
                case COUNTERS_GROUP:
                    // Counters and timers accept only Number values, read as double: with counters
                    // {"clicks": 3, "bad": "x"}, a counter clicks=3.0 is added and a warning is
                    // logged for bad.
                    if (map.getType(key) == ReadableType.Number) {
                        metricEvent.addCounter(key, map.getDouble(key));
                    } else {
                        Log.w(TAG, "The counter entry doesn't contain a numeric value:" + key);
                    }
                    break;
                case TIMERS_GROUP:
                    if (map.getType(key) == ReadableType.Number) {
                        metricEvent.addTimer(key, map.getDouble(key));
                    } else {
                        Log.w(TAG, "The timer entry doesn't contain a numeric value:" + key);
                    }
                    break;
                case STRINGS_GROUP:
                    // Strings accept only String values; numbers or booleans here are skipped with
                    // a warning.
                    if (map.getType(key) == ReadableType.String) {
                        metricEvent.addString(key, map.getString(key));
                    } else {
                        Log.w(TAG, "The string entry doesn't contain a string value:" + key);
                    }
                    break;
                // Not reached from toMetricEvent, which passes only the three group constants; any
                // other group logs one warning per key and adds nothing.
                default:
                    Log.w(TAG, "Invalid group name:" + group);
                    break;
            }
        }
    }
}
