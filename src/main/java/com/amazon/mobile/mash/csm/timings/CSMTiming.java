package com.amazon.mobile.mash.csm.timings;

import com.amazon.mobile.mash.csm.validator.CSMValidator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONObject;

/**
 * Object holding a {@link Map} of {@link CSMTiming}s.
 */
public final class CSMTiming {

    /**
     * Thread-safe map, so timings can be added from several threads; a repeated key replaces the
     * earlier timing.
     */
    private ConcurrentMap<String, Long> mTimings = new ConcurrentHashMap<String, Long>();

    public CSMTiming() {
    }

    /**
     * Returns the stored value on success, or -2 when either the key or the timestamp is rejected,
     * so callers can tell the two apart.
     */
    public long addTiming(final String key, final long value) {
        if (CSMValidator.isValidCSMStringData(key) && CSMValidator.isValidCSMTimestampData(value)) {
            mTimings.put(key, value);
            return value;
        } else {
            // Invalid timing name or value
            return -2L;
        }
    }

    /**
     * Returns the live map rather than a snapshot.
     */
    public Map<String, Long> getTimings() {
        return mTimings;
    }

    /**
     *
     * @return A JSON representation of the {@link CSMTiming}s
     * represented by this object.
     */
    public JSONObject asJSON() {
        return new JSONObject(mTimings);
    }
}
