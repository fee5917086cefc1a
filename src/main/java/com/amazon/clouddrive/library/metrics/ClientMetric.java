package com.amazon.clouddrive.library.metrics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A metric sent to the metrics collector as one JSON line.
 */
public abstract class ClientMetric {
    private final String mMetricType;

    protected ClientMetric(final String metricType) {
        mMetricType = metricType;
    }

    protected abstract void putFields(JSONObject json) throws JSONException;

    public JSONObject getMetricAsJson() {
        final JSONObject json = new JSONObject();
        try {
            json.put("metricType", mMetricType);
            putFields(json);
        } catch (JSONException e) {
            // put only fails on non-finite numbers, which no field holds
        }
        return json;
    }

    static void putDevice(final JSONObject json, final com.amazon.clouddrive.library.android.AndroidDevice device) throws JSONException {
        json.put("deviceType", device.getDeviceTypeId());
        json.put("manufacturer", device.getManufacturer());
        json.put("model", device.getModel());
        json.put("osVersion", device.getOsVersion());
    }
}
