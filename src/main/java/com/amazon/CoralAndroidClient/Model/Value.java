package com.amazon.CoralAndroidClient.Model;

import org.json.JSONException;

/**
 * A value of a Coral request or response model, as it goes into the request's JSON.
 */
public interface Value {

    /**
     * The JSON form of the value: a JSON object or array, a string, a number, a boolean or
     * {@link org.json.JSONObject#NULL}.
     */
    Object toJsonInternal() throws JSONException;
}
