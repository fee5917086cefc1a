package com.amazon.mShop.devicemetricslogging.utils;

import com.amazon.mShop.devicemetricslogging.api.DeviceMetricsLogger;
import com.google.common.base.Optional;

/**
 * Utility class for Device Metrics Logging.
 */
public final class DeviceMetricsLoggerUtil {
    /**
     * @return an Optional singleton instance of {@link DeviceMetricsLogger}.
     * If the instance is <code>null</code>, then an absent {@link Optional}
     * is returned.
     */
    public static Optional<DeviceMetricsLogger> getOptionalDeviceMetricsLoggerInstance() {
        // The result is absent only when the implementation class is missing from the build. A
        // present class that fails to instantiate throws instead.
        return Optional.fromNullable(DeviceMetricsLoggerProvider.getInstance().get());
    }

    private DeviceMetricsLoggerUtil() {
    }
}
