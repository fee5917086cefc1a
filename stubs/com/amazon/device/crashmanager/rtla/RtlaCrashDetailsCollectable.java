/*
 * Stand-in for the device crash reporting library (com.amazon.device.crashmanager), which no
 * package registry serves.
 */
package com.amazon.device.crashmanager.rtla;

import com.amazon.device.crashmanager.CrashDetailsCollectable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds the fields of an {@link RtlaCrashDetails} to a crash report.
 */
public class RtlaCrashDetailsCollectable implements CrashDetailsCollectable {

    private final RtlaCrashDetails mDetails;

    public RtlaCrashDetailsCollectable(RtlaCrashDetails details) {
        mDetails = details;
    }

    @Override
    public Map<String, String> collect(Throwable throwable) {
        Map<String, String> fields = new HashMap<>();
        fields.put("UserAgent", mDetails.getUserAgent());
        fields.put("PageType", mDetails.getPageType());
        fields.put("SubPageType", mDetails.getSubPageType());
        fields.put("SessionId", mDetails.getSessionId());
        List<String> weblabs = mDetails.getActiveWebLabs();
        fields.put("ActiveWeblabs", weblabs == null ? null : String.join(",", weblabs));
        return fields;
    }
}
