package com.amazon.shopkit.service.marketplaceresources.impl.metrics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * How often each marketplace string was read, for one service and method (the app version, and the
 * marketplace and locale they were read in).
 */
public class LOPRMetricStringCounter {
    private final String mService;
    private final String mMethod;
    private final Map<String, Integer> mCounters = new HashMap<>();

    public LOPRMetricStringCounter(final String service, final String method) {
        mService = service;
        mMethod = method;
    }

    public synchronized void countString(final String stringId) {
        final Integer count = mCounters.get(stringId);
        mCounters.put(stringId, count == null ? 1 : count + 1);
    }

    /**
     * @return the number of different strings counted
     */
    public synchronized int size() {
        return mCounters.size();
    }

    public String getService() {
        return mService;
    }

    public String getMethod() {
        return mMethod;
    }

    /**
     * @return a copy of the counts by string id
     */
    public synchronized Map<String, Integer> getCounters() {
        return Collections.unmodifiableMap(new HashMap<>(mCounters));
    }
}
