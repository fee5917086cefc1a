/*
 * Turns one KycRecord into the JSON content of an MLS event under a fixed schema and producer ID.
 * The content is built once in the constructor, so later calls to getJsonContent return the same
 * object.
 */
package com.amazon.mobile.kyc.logger;

import com.amazon.mls.api.events.json.BaseJsonEvent;
import com.amazon.mobile.kyc.entity.KycActor;
import com.amazon.mobile.kyc.entity.KycRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The MLS event of one usage record: who called what, in which app state and when.
 */
class KycMlsEvent extends BaseJsonEvent {
    static final String SCHEMA_ID = "mshop.kyc.UsageRecord.1";
    static final String PRODUCER_ID = "mshopkyc";

    private final JSONObject mContent;

    KycMlsEvent(final KycRecord record) throws JSONException {
        super(SCHEMA_ID, PRODUCER_ID);
        mContent = new JSONObject()
                .put("actor", toJson(record.getActor()))
                .put("actee", toJson(record.getActee()))
                .put("appState", String.valueOf(record.getAppState()))
                .put("timestamp", record.getTimestamp());
    }

    /**
     * A null actor gives an empty object instead of throwing, so a record with a missing side
     * still serializes. The enum type is written through String.valueOf, so a null type is sent as
     * the string "null".
     */
    private static JSONObject toJson(final KycActor actor) throws JSONException {
        final JSONObject json = new JSONObject();
        if (actor != null) {
            json.put("name", actor.getName()).put("type", String.valueOf(actor.getType()));
        }
        return json;
    }

    @Override
    public JSONObject getJsonContent() {
        return mContent;
    }
}
