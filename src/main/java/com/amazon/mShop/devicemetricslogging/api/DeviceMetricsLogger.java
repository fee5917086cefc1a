package com.amazon.mShop.devicemetricslogging.api;

/**
 * Interface for Device Metrics Logging
 */
public interface DeviceMetricsLogger {
    /**
     * Sets the ActivityLifecycle listener for logging purposes.
     */
    void setActivityLifecycleListener();
}
