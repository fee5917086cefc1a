package com.amazon.mobile.mash.csm.publish;

/**
 * The ids that a published CSM transition is filed under; the customer context supplies those not
 * set here.
 */
public final class CSMPublishingInfo {
    private String mCustomerId;
    private String mSessionId;
    private String mRequestId;

    public String getCustomerId() {
        return mCustomerId;
    }

    public void setCustomerId(String customerId) {
        mCustomerId = customerId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public void setRequestId(String requestId) {
        mRequestId = requestId;
    }
}
