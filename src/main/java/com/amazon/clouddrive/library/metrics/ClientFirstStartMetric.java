/*
 * Captures the first session's id, times, app version, connection type and device id plus the
 * device's details, and writes them as a "ClientFirstStart" metric. Unlike the session metric, it
 * carries no customer id.
 */
package com.amazon.clouddrive.library.metrics;

import com.amazon.clouddrive.library.android.AndroidDevice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sent once per install: the first session of the app on the device.
 */
public class ClientFirstStartMetric extends ClientMetric {
    private final String mSessionId;
    private final String mStartTime;
    private final String mEndTime;
    private final String mAppVersion;
    private final String mConnectionType;
    private final String mDeviceUuid;
    private final AndroidDevice mDevice;

    public ClientFirstStartMetric(final String sessionId, final String startTime, final String endTime,
            final String appVersion, final String connectionType, final String deviceUuid, final AndroidDevice device) {
        super("ClientFirstStart");
        mSessionId = sessionId;
        mStartTime = startTime;
        mEndTime = endTime;
        mAppVersion = appVersion;
        mConnectionType = connectionType;
        mDeviceUuid = deviceUuid;
        mDevice = device;
    }

    @Override
    protected void putFields(final JSONObject json) throws JSONException {
        json.put("sessionId", mSessionId);
        json.put("startTime", mStartTime);
        json.put("endTime", mEndTime);
        json.put("appVersion", mAppVersion);
        json.put("connectionType", mConnectionType);
        json.put("deviceUuid", mDeviceUuid);
        // putDevice reads four values from the device. A null device throws NullPointerException,
        // which getMetricAsJson does not catch.
        putDevice(json, mDevice);
    }
}
