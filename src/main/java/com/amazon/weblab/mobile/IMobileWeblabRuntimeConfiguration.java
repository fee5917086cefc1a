package com.amazon.weblab.mobile;

/**
 * Immutable contract that defines the Mobile Weblabs Runtime Configuration.
 */
public interface IMobileWeblabRuntimeConfiguration {
    /**
     * Defines cache policy usage.
     * @return An MWCachePolicyType enum representing the type of cache policy.
     */
    MobileWeblabCachePolicyType getCachePolicy();

    /**
     * Defines the TTL of Weblabs
     * @return Minutes each Weblab treatment assignment is valid, expressed as positive
     * integer.
     */
    int getTtl();

    /**
     * Defines the directory where the Weblabs data will be stored
     * @return Path where the Weblabs will be stored
     */
    String getDirectory();
}
