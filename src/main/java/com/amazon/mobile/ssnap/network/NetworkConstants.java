/*
 * Holds the query parameter names ssnapVersion and featureVersion as shared string constants.
 */
package com.amazon.mobile.ssnap.network;

/**
 * constants related to network
 *
 */
public interface NetworkConstants {

    interface QueryParams {
        String SSNAP_VERSION = "ssnapVersion";
        String FEATURE_VERSION = "featureVersion";
    }
}
