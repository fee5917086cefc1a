package com.amazon.alexa.sdk.primitives.asmdclient;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Whether the customer may use Alexa, and for how many days that answer holds.
 */
public class EligibilityInformationResponse {

    @JsonProperty("isEligible")
    private boolean mEligible;

    @JsonProperty("ttlDays")
    private long mTtlDays;

    public boolean isEligible() {
        return mEligible;
    }

    public long getTtlDays() {
        return mTtlDays;
    }
}
