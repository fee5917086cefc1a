/*
 * Finds an optional DeviceMetricsLogger implementation by reflective class lookup and hands out
 * one cached instance of it. The lookup runs once, in the constructor, when getInstance first
 * touches the nested holder. get() then creates the instance on its first call, while the class is
 * present, and returns it after that. A missing class is only logged, so get() returns null. A
 * class that is present but cannot be built makes get() throw.
 */
package com.amazon.mShop.devicemetricslogging.utils;

import android.util.Log;

import com.amazon.mShop.devicemetricslogging.api.DeviceMetricsLogger;

/**
 * Provider for {@link DeviceMetricsLogger} implementation
 */
class DeviceMetricsLoggerProvider {
    private static final String TAG = DeviceMetricsLoggerProvider.class.getSimpleName();

    /**
     * The JVM initializes this nested class on first access, so the provider is built lazily, and
     * only once, without explicit locking.
     */
    private static class DeviceMetricsLoggerSingletonHolder {
        private static final DeviceMetricsLoggerProvider INSTANCE = new DeviceMetricsLoggerProvider();
    }

    private DeviceMetricsLoggerProvider() {
        queryForDeviceMetricsLoggerInBuild();
    }

    /**
     * @return a singleton instance of the given {@link DeviceMetricsLoggerProvider}
     * class
     */
    static DeviceMetricsLoggerProvider getInstance() {
        return DeviceMetricsLoggerSingletonHolder.INSTANCE;
    }

    /**
     * These initializers run before the constructor body whatever their textual position, so the
     * constructor's lookup result is not reset to null.
     */
    private DeviceMetricsLogger mDeviceMetricsLogger = null;
    private Class mDeviceMetricsLoggerImplementationClass = null;

    /**
     * @return the singleton instance of the implementation of {@link DeviceMetricsLogger},
     * if present. If absent it returns <code>null</code>
     */
    synchronized DeviceMetricsLogger get() {
        // If the class was not found, this stays null on every call and the lookup is never
        // retried.
        if (mDeviceMetricsLogger == null && mDeviceMetricsLoggerImplementationClass != null) {
            mDeviceMetricsLogger = getDeviceMetricsLoggerImpl();
        }
        return mDeviceMetricsLogger;
    }

    private synchronized void queryForDeviceMetricsLoggerInBuild() {
        try {
            // Passing false loads the class without running its static initializers; they run
            // later at instantiation.
            mDeviceMetricsLoggerImplementationClass = Class.forName(
                    "com.amazon.mShop.devicemetricslogging.DeviceMetricsLoggerImpl",
                    false,
                    DeviceMetricsLoggerProvider.class.getClassLoader()
            );
        } catch (LinkageError | ClassNotFoundException | SecurityException e) {
            // The class field stays null here, which is what makes get() return null.
            Log.w(TAG, "Device Metrics Logging is not Available in this build", e);
        }
    }

    private synchronized DeviceMetricsLogger getDeviceMetricsLoggerImpl() {
        DeviceMetricsLogger result = null;
        if (mDeviceMetricsLoggerImplementationClass != null) {
            try {
                // Creates the instance through the class's no-argument constructor.
                result = (DeviceMetricsLogger) mDeviceMetricsLoggerImplementationClass.newInstance();
            } catch (LinkageError | IllegalAccessException | InstantiationException | SecurityException e) {
                Log.e(TAG, "Device Metrics Logging is not Available in this build", e);
                String errorMsg = "An error has occurred while instantiating the following class: " +
                        mDeviceMetricsLoggerImplementationClass.getCanonicalName();
                // The cached field stays null, so a later get() tries again.
                throw new RuntimeException(errorMsg, e);
            }
        }
        return result;
    }
}
