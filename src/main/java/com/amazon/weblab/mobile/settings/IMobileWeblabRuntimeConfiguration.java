package com.amazon.weblab.mobile.settings;

import com.amazon.weblab.mobile.MobileWeblabCachePolicyType;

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

    /**
     * Defines the maximum number of threads that talk to the service at once
     * @return Maximum degree of parallelism
     */
    int getMaxDegreeOfParallelism();

    /**
     * Defines how many times a failed service call is retried
     * @return Number of network retries
     */
    int getNetworkRetries();

    /**
     * Defines whether stored weblabs that are no longer registered are removed when the client starts
     * @return true to clean up the repository at initialization
     */
    boolean isCleanUpAtInitEnabled();

    /**
     * Defines whether the client fetches treatments from the service when it starts
     * @return true to update at initialization
     */
    boolean isUpdateAtInitEnabled();

    /**
     * Defines the service stage the client talks to
     * @return Service endpoint
     */
    MobileWeblabServiceEndpoint getEndpoint();
}
