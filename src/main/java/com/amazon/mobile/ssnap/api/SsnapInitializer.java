package com.amazon.mobile.ssnap.api;

/**
 * Sets SSNAP up when its service is created.
 */
public interface SsnapInitializer {

    void initializeSsnap();
}
