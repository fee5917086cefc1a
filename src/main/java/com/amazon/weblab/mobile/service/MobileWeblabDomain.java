package com.amazon.weblab.mobile.service;

/**
 * Weblab domains a client can take treatments from. The domain is sent with every request.
 */
public enum MobileWeblabDomain {
    /** Treatments of the production allocation. */
    PROD("prod"),
    /** Treatments of the pilot allocation, for beta builds. */
    PILOT("pilot");

    private final String mValue;

    MobileWeblabDomain(String value) {
        mValue = value;
    }

    /**
     * @return the value sent to the service
     */
    @Override
    public String toString() {
        return mValue;
    }
}
