package com.amazon.mls.api.events.json;

import com.amazon.mls.api.events.Event;

import org.json.JSONObject;

/**
 * An event whose content is a JSON object, built when the event is logged.
 */
public abstract class BaseJsonEvent implements Event {
    private final String mSchemaId;
    private final String mProducerId;

    protected BaseJsonEvent(final String schemaId, final String producerId) {
        mSchemaId = schemaId;
        mProducerId = producerId;
    }

    @Override
    public String getSchemaId() {
        return mSchemaId;
    }

    @Override
    public String getProducerId() {
        return mProducerId;
    }

    /**
     * @return the content of the event
     */
    public abstract JSONObject getJsonContent();
}
