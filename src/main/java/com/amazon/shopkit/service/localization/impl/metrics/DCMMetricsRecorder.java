/*
 * Records a named metrics event through the MetricsFactory, but only once the device is
 * provisioned. The event name gets the device marketplace id as a suffix. Each String property
 * becomes a counter of 1.0 named "key:value", and so does each String inside a List property.
 * Other value types and non-String list elements are dropped.
 */
package com.amazon.shopkit.service.localization.impl.metrics;

import android.text.TextUtils;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.shopkit.service.localization.impl.util.DeviceInformation;
import com.google.common.base.Preconditions;

import java.util.List;
import java.util.Map;

public class DCMMetricsRecorder implements MetricsRecorder {
    private static final String TAG = DCMMetricsRecorder.class.getSimpleName();
    /**
     * Service name under which every event from this recorder is created.
     */
    static final String SERVICE_NAME = "MICP:Android";

    private MetricsFactory metricsFactory;
    private DeviceInformation deviceInformation;
    
    public DCMMetricsRecorder(MetricsFactory metricsFactory, DeviceInformation deviceInformation) {
        // Both checks throw IllegalArgumentException, so a recorder never holds a null factory or
        // device information.
        Preconditions.checkArgument(metricsFactory != null);
        Preconditions.checkArgument(deviceInformation != null);
        this.metricsFactory = metricsFactory;
        this.deviceInformation = deviceInformation;
    }

    @Override
    public void record(String eventName, Map<String, Object> properties) {
        // An empty or null event name, or a null property map, throws before anything is read or
        // logged.
        Preconditions.checkArgument(!TextUtils.isEmpty(eventName));
        Preconditions.checkArgument(properties != null);

        // Unprovisioned devices return here, before the marketplace id is read, so nothing is
        // created or sent.
        if (!deviceInformation.isDeviceProvisioned()) {
            Log.d(TAG, "Not sending " + eventName + " metrics event. Device has not been provisioned");
            return;
        }

        String deviceMarketplaceId = deviceInformation.getMarketplaceId();
        // Example: event "Start" on marketplace "M1" is created as "Start:M1", so the same event
        // is split per marketplace.
        MetricEvent metricEvent = metricsFactory.createMetricEvent(SERVICE_NAME, eventName + ":" + deviceMarketplaceId);

        for (Map.Entry<String, Object> entry : properties.entrySet()) {
            Object value = entry.getValue();
            String key = entry.getKey();

            if (value instanceof String) {
                addCounter(metricEvent, key, (String)value);
            }
            else if (value instanceof List) {
                // Example: key "lang" with list ["en", ""] adds the counters "lang:en" and
                // "lang:None".
                for (Object object : (List)value) {
                    if (object instanceof String) {
                        addCounter(metricEvent, key, (String)object);
                    }
                }
            }
        }

        Log.d(TAG, "Sending " + eventName + " metrics event.");
        // Recording happens only after every property has been turned into a counter.
        metricsFactory.record(metricEvent);
    }

    @Override
    public DeviceInformation getDeviceInformation() {
        return deviceInformation;
    }
    
    // Null or empty values are counted as "None"
    private void addCounter(MetricEvent metricEvent, String name, String value) {
        metricEvent.addCounter(name + ":" + (TextUtils.isEmpty(value) ? "None" : value), 1.0);
    }
}
