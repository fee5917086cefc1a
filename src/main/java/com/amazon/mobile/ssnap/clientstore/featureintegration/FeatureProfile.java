package com.amazon.mobile.ssnap.clientstore.featureintegration;

/**
 * What the client store knows of a registered feature before fetching it.
 */
public interface FeatureProfile {

    /**
     * @return the feature's name, unique among the registered features.
     */
    String getName();
}
