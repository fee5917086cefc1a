package com.amazon.mobile.mash.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads optional values from a command's JSON object arguments: a missing or null value reads as
 * null, a value of the wrong type throws.
 */
public class JsonObjectHelper {
    private final JSONObject mObject;

    public JsonObjectHelper(JSONObject object) {
        mObject = object;
    }

    public String getString(String key) throws JSONException {
        return mObject.isNull(key) ? null : mObject.getString(key);
    }

    public int getInt(String key) throws JSONException {
        return mObject.getInt(key);
    }

    public String[] getStringArray(String key) throws JSONException {
        return mObject.isNull(key) ? null : JsonArrayHelper.toStringArray(mObject.getJSONArray(key));
    }
}
