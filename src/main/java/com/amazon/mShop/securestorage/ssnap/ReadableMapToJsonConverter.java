/*
 * Static helpers that hand a React Native map to SSNAP's converters to get a JSONObject, and hand
 * a JSONObject back to get a writable map.
 */
package com.amazon.mShop.securestorage.ssnap;

import com.amazon.mobile.ssnap.util.ReadableConverters;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Moves the module's values between React Native maps and JSON, through SSNAP's converters.
 */
final class ReadableMapToJsonConverter {

    /**
     * Private so the class is used only through its static methods.
     */
    private ReadableMapToJsonConverter() {
    }

    static JSONObject convertMapToJson(final ReadableMap readableMap) throws JSONException {
        return ReadableConverters.toJSONObject(readableMap);
    }

    static WritableMap convertJsonToMap(final JSONObject jsonObject) throws JSONException {
        return ReadableConverters.toWritableMap(jsonObject);
    }
}
