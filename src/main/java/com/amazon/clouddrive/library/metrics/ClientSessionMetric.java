/*
 * Captures one session's customer and session ids, times, app version, connection type and device
 * id, plus the device's details, and writes them as a "ClientSession" metric's JSON fields.
 */
package com.amazon.clouddrive.library.metrics;

import com.amazon.clouddrive.library.android.AndroidDevice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One session of the user with the upload screens.
 */
public class ClientSessionMetric extends ClientMetric {
    private final String mCustomerId;
    private final String mSessionId;
    private final String mStartTime;
    private final String mEndTime;
    private final String mAppVersion;
    private final String mConnectionType;
    private final String mDeviceUuid;
    private final AndroidDevice mDevice;

    public ClientSessionMetric(final String customerId, final String sessionId, final String startTime,
            final String endTime, final String appVersion, final String connectionType, final String deviceUuid,
            final AndroidDevice device) {
        super("ClientSession");
        mCustomerId = customerId;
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
        // A null string value here removes the key instead of writing a JSON null, so a missing
        // customer id simply leaves no customerId field.
        json.put("customerId", mCustomerId);
        json.put("sessionId", mSessionId);
        json.put("startTime", mStartTime);
        json.put("endTime", mEndTime);
        json.put("appVersion", mAppVersion);
        json.put("connectionType", mConnectionType);
        json.put("deviceUuid", mDeviceUuid);
        // The device must not be null: putDevice calls its getters directly, and the resulting
        // NullPointerException is not caught by getMetricAsJson.
        putDevice(json, mDevice);
    }
}
