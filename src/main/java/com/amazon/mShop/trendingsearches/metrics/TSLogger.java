package com.amazon.mShop.trendingsearches.metrics;

/**
 * Represents the interface used to log Trending Searches metrics to.
 */
public interface TSLogger {

    /**
     * Feature has been requested, but not yet ready  for use.
     */
    void featureRequested();

    /**
     * Populating the feature requires a web request - this has started.
     */
    void requestStarted();

    /**
     * Populating the feature requires a web request - this has completed and successfully
     */
    void requestCompleted();

    /**
     * Feature ready and is available for use. Feature was not ready before. NOT IRRESPECTIVE OF REQUEST STATUS.
     */
    void featureReady();

    /**
     * Request failed - log the refmarker for the given key
     */
    void requestFailed(String errorMessage);


}
