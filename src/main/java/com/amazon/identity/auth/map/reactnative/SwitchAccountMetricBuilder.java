package com.amazon.identity.auth.map.reactnative;

import android.content.Context;

import com.amazon.identity.auth.device.reactnative.MAPAccessor;

/**
 * Collects one account switcher event (ADD, REMOVE, SWITCH) with the accounts before and after it
 * and records it as a metric.
 */
public class SwitchAccountMetricBuilder {
    static final String METRIC_NAME = "AccountSwitcher";

    private final Context mContext;
    private String mEventType;
    private String mPreviousCustomerId;
    private String mSessionId;
    private String mCustomerId;

    public SwitchAccountMetricBuilder(final Context context) {
        mContext = context;
    }

    public SwitchAccountMetricBuilder eventType(final String eventType) {
        mEventType = eventType;
        return this;
    }

    public SwitchAccountMetricBuilder previousCustomerId(final String previousCustomerId) {
        mPreviousCustomerId = previousCustomerId;
        return this;
    }

    /** The session is named after the account it started with and the time it started. */
    public SwitchAccountMetricBuilder sessionIdWithCustomerId(final String customerId) {
        mSessionId = customerId + ":" + System.currentTimeMillis();
        return this;
    }

    public SwitchAccountMetricBuilder customerId(final String customerId) {
        mCustomerId = customerId;
        return this;
    }

    public void buildAndRecord() {
        new MAPAccessor(mContext).incrementCounterAndRecord(METRIC_NAME,
                new String[] {mEventType, mSessionId, mPreviousCustomerId, mCustomerId});
    }
}
