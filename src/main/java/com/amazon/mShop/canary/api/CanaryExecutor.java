package com.amazon.mShop.canary.api;

/**
 * Canary executor interface
 * used to execute canaries
 *
 */
public interface CanaryExecutor {

    /**
     * Starts the canary execution
     */
    void executeCanary(CanaryRequest canaryRequest, CanaryPageLoadListener canaryPageLoadListener);

    /**
     * Get current platform version which will be passed down to canary measuring logic. It is used to track metrics in different platform version.
     * @return current platform version
     */
    String getPlatformVersion();
}
