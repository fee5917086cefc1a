/*
 * Holds a JSON object given at construction and returns that same reference as its content, so
 * later edits to it show when it is logged.
 */
package com.amazon.mls.api.events.json;

import org.json.JSONObject;

/**
 * An event with a given JSON content.
 */
public class JsonEvent extends BaseJsonEvent {
    private final JSONObject mContent;

    public JsonEvent(final String schemaId, final String producerId, final JSONObject content) {
        super(schemaId, producerId);
        mContent = content;
    }

    @Override
    public JSONObject getJsonContent() {
        return mContent;
    }
}
