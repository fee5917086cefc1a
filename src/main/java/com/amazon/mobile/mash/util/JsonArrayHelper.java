package com.amazon.mobile.mash.util;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads optional values from a command's positional JSON arguments: a missing or null element
 * reads as null, a value of the wrong type throws.
 */
public class JsonArrayHelper {
    private final JSONArray mArray;

    public JsonArrayHelper(JSONArray array) {
        mArray = array;
    }

    public String getString(int index) throws JSONException {
        return mArray.isNull(index) ? null : mArray.getString(index);
    }

    public int getInt(int index) throws JSONException {
        return mArray.getInt(index);
    }

    public String[] getStringArray(int index) throws JSONException {
        return mArray.isNull(index) ? null : toStringArray(mArray.getJSONArray(index));
    }

    static String[] toStringArray(JSONArray array) throws JSONException {
        final String[] strings = new String[array.length()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = array.isNull(i) ? null : array.getString(i);
        }
        return strings;
    }
}
