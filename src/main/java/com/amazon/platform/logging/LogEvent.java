/*
 * Carries one log event: the schema it was created for, a string meta-data map and a JSON payload
 * that starts empty and can be replaced whole. The constructor is package-private, so only code in
 * this package creates events.
 */
package com.amazon.platform.logging;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * An event of a schema: a JSON payload and string meta-data for its consumers.
 */
public class LogEvent {
    private final LogSchema mSchema;
    /**
     * A HashMap, so putMetaData with an existing key replaces its value.
     */
    private final Map<String, String> mMetaData = new HashMap<String, String>();
    private JSONObject mPayload = new JSONObject();

    LogEvent(final LogSchema schema) {
        mSchema = schema;
    }

    public LogSchema getSchema() {
        return mSchema;
    }

    public void putMetaData(final String key, final String value) {
        mMetaData.put(key, value);
    }

    public String getMetaData(final String key) {
        return mMetaData.get(key);
    }

    public void setPayload(final JSONObject payload) {
        mPayload = payload;
    }

    public JSONObject getPayload() {
        return mPayload;
    }
}
