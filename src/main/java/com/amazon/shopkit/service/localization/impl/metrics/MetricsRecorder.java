/*
 * Contract for sending a named event with a property map and for exposing the device information
 * behind it.
 */
package com.amazon.shopkit.service.localization.impl.metrics;

import com.amazon.shopkit.service.localization.impl.util.DeviceInformation;

import java.util.Map;

public interface MetricsRecorder {
    void record(String eventName, Map<String, Object> properties);
    DeviceInformation getDeviceInformation();
}
