/*
 * Holds one event's times, names, count, file details and status, and writes them into a
 * "ClientEvent" metric's JSON. Most values are fixed at construction. The customer, session and
 * client ids are set afterwards through setters and stay null until then.
 */
package com.amazon.clouddrive.library.metrics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event of the user's session (a screen shown, a setting toggled, a file uploaded).
 */
public class ClientEventMetric extends ClientMetric {
    private final String mStartTime;
    private final String mEndTime;
    private final String mEventName;
    private final String mPageName;
    private final String mEventTag;
    private final int mEventCount;
    private final String mFileExtension;
    private final long mFileSizeBytes;
    private final long mFileDuration;
    private final String mStatus;
    private String mCustomerId;
    private String mSessionId;
    private String mClientId;

    public ClientEventMetric(final String startTime, final String endTime, final String eventName,
            final String pageName, final String eventTag, final int eventCount, final String fileExtension,
            final long fileSizeBytes, final long fileDuration, final String status) {
        // This type name is what the base class writes under metricType.
        super("ClientEvent");
        mStartTime = startTime;
        mEndTime = endTime;
        mEventName = eventName;
        mPageName = pageName;
        mEventTag = eventTag;
        mEventCount = eventCount;
        mFileExtension = fileExtension;
        mFileSizeBytes = fileSizeBytes;
        mFileDuration = fileDuration;
        mStatus = status;
    }

    public void setCustomerId(final String customerId) {
        mCustomerId = customerId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(final String sessionId) {
        mSessionId = sessionId;
    }

    public void setClientId(final String clientId) {
        mClientId = clientId;
    }

    @Override
    protected void putFields(final JSONObject json) throws JSONException {
        json.put("startTime", mStartTime);
        json.put("endTime", mEndTime);
        json.put("eventName", mEventName);
        json.put("pageName", mPageName);
        json.put("eventTag", mEventTag);
        json.put("eventCount", mEventCount);
        json.put("fileExtension", mFileExtension);
        json.put("fileSizeBytes", mFileSizeBytes);
        json.put("fileDuration", mFileDuration);
        json.put("status", mStatus);
        // An id still null here is passed to put as null, and JSONObject.put with a null value
        // removes the key. So an unset id is left out of the JSON rather than written as null.
        json.put("customerId", mCustomerId);
        json.put("sessionId", mSessionId);
        json.put("clientId", mClientId);
    }
}
