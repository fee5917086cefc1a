package com.amazon.CoralAndroidClient.Model;

import org.json.JSONObject;

/**
 * The absent value: JSON null.
 */
public class NullValue implements Value {

    @Override
    public Object toJsonInternal() {
        return JSONObject.NULL;
    }
}
