/*
 * Holds a customer id and an account status, both read from the service's JSON by fromJson.
 */
package com.amazon.clouddrive.library.service.http;

import org.json.JSONObject;

/**
 * The customer's Cloud Drive account as the service describes it after setup.
 */
public class AccountDetails {
    private final String mCustomerId;
    private final String mStatus;

    public AccountDetails(final String customerId, final String status) {
        mCustomerId = customerId;
        mStatus = status;
    }

    static AccountDetails fromJson(final JSONObject json) {
        // optString with a null fallback leaves a field null when its key is missing, instead of
        // throwing.
        return new AccountDetails(json.optString("customerId", null), json.optString("status", null));
    }

    public String getCustomerId() {
        return mCustomerId;
    }

    public String getStatus() {
        return mStatus;
    }
}
