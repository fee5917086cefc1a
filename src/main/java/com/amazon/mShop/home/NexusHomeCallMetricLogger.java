/*
 * Reports a HOME_CALL metric built from one HomeRequest. The parent NexusMetricLogger is given the
 * message type, and generateLogData reduces the request to three flags, each stored as a
 * one-element string list under a fixed key.
 */
package com.amazon.mShop.home;

import android.text.TextUtils;

import com.amazon.mShop.NexusMetricLogger;
import com.amazon.mShop.metrics.nexus.messages.NexusMessageType;
import com.amazon.rio.j2me.client.services.mShop.HomeRequest;
import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A metric logger for home calls.
 */
public class NexusHomeCallMetricLogger extends NexusMetricLogger {

    private final HomeRequest mHomeRequest;

    /**
     * The constructor.
     *
     * @param homeRequest home request (not null).
     */
    public NexusHomeCallMetricLogger(final HomeRequest homeRequest) {
        super(NexusMessageType.HOME_CALL);

        Preconditions.checkNotNull(homeRequest);
        mHomeRequest = homeRequest;
    }

    @Override
    protected Map<String, List<String>> generateLogData() {
        final Boolean isStarted = mHomeRequest.getApplicationStarted();
        // Calling equals on Integer 1 means a null start count yields false instead of an unboxing
        // exception; only a count of exactly 1 marks a first start.
        final boolean isFirstStart = Integer.valueOf(1).equals(mHomeRequest.getApplicationStartCount());
        // Null and empty crash info both read as no crash.
        final boolean lastRunCrashed = !TextUtils.isEmpty(mHomeRequest.getCrashInfo());
        return createMetricNameValuePairs(isStarted, isFirstStart, lastRunCrashed);
    }

    private static Map<String, List<String>> createMetricNameValuePairs(final Boolean isStarted, final Boolean isFirstStart,
                                                                        final Boolean lastRunCrashed) {
        final Map<String, List<String>> metricPairs = new HashMap<String, List<String>>();
        metricPairs.put("isStarted", Collections.singletonList(toString(isStarted)));
        metricPairs.put("isFirstStart", Collections.singletonList(toString(isFirstStart)));
        metricPairs.put("lastRunCrashed", Collections.singletonList(toString(lastRunCrashed)));
        return metricPairs;
    }

    private static String toString(final Boolean b) {
        // A null Boolean stays null instead of becoming the string "null", so an unset isStarted
        // is logged as a null list entry.
        return b == null ? null : String.valueOf(b);
    }

}
