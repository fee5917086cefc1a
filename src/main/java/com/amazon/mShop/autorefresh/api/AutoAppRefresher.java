package com.amazon.mShop.autorefresh.api;

/**
 * Interface for AutoAppRefresher to be implemented inside AutoRefresh aar.
 */
public interface AutoAppRefresher {
    /**
     * Set an lifecycle listener
     */
    void setActivityLifecycleListener();
    /**
     * Is it available for consumer
     */
    boolean isAvailable();
    /**
     * Notify error with passed in type
     */
    void notifyError(final String type);
}
