/*
 * Groups string-usage counts by a service and method pair, and moves each group to a separate
 * flushable set once it has grown to the capacity. Counting happens in countString. A caller
 * drains full groups through getFlushableCounters and clearFlushableCounter, and can read or clear
 * the still-growing groups separately. Both sets are concurrent maps keyed by service concatenated
 * with method.
 */
package com.amazon.shopkit.service.marketplaceresources.impl.metrics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Aggregation of {@link com.amazon.shopkit.service.marketplaceresources.impl.metrics.LOPRMetricStringCounter}
 */
public class LOPRMetricAggregator {
    private final Map<String, LOPRMetricStringCounter> mCounterMap = new ConcurrentHashMap<>();
    private final Map<String, LOPRMetricStringCounter> mFlushableMap = new ConcurrentHashMap<>();
    /**
     * Compared against each counter's size() after every count. A capacity of zero or less makes
     * every counter flushable on its first count.
     */
    private int mCapacity;

    public LOPRMetricAggregator(int capacity) {
        this.mCapacity = capacity;
    }

    public void setCapacity(int newCapacity) {
        this.mCapacity = newCapacity;
    }

    public int getCapacity() {
        return mCapacity;
    }

    public void countString(String stringId, String service, String method) {
        final String key = service + method;
        LOPRMetricStringCounter counter = mCounterMap.get(key);
        if (counter == null) {
            counter = new LOPRMetricStringCounter(service, method);
        }
        counter.countString(stringId);

        mCounterMap.put(key, counter);
        // Example: with capacity 3, the count that brings a counter's size() to 3 moves it from
        // the counting map to the flushable map. The next count for that key then starts a fresh
        // counter.
        if (counter.size() >= mCapacity) {
            mFlushableMap.put(key, counter);
            mCounterMap.remove(key);
        }
    }

    public List<LOPRMetricStringCounter> getFlushableCounters() {
        return counterMapToArray(mFlushableMap);
    }

    public void clearFlushableCounter() {
        mFlushableMap.clear();
    }

    public void clearCountingCounter() {
        mCounterMap.clear();
    }

    public void clearAll() {
        clearFlushableCounter();
        clearCountingCounter();
    }

    public List<LOPRMetricStringCounter> getCountingCounters() {
        return counterMapToArray(mCounterMap);
    }

    private List<LOPRMetricStringCounter> counterMapToArray(final Map<String, LOPRMetricStringCounter> map) {
        ArrayList<LOPRMetricStringCounter> counters = new ArrayList<>();
        for (Map.Entry<String, LOPRMetricStringCounter> entry : map.entrySet()) {
            counters.add(entry.getValue());
        }

        // The list is a read-only snapshot: later map changes do not alter it, but its elements
        // are the live counter objects.
        return Collections.unmodifiableList(counters);
    }

}
