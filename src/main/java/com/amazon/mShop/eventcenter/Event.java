/*
 * Pairs a non-empty event name with a JSON payload that is never null; an empty object replaces a
 * null payload. The copy constructor serializes and reparses the payload, so the copy shares no
 * JSON objects with its source.
 */
package com.amazon.mShop.eventcenter;

import com.google.common.base.Preconditions;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {
    private final String mEventName;
    private final JSONObject mPayload;

    public Event(String eventName, @Nullable JSONObject payload) {
        // A null or empty name fails with IllegalArgumentException.
        Preconditions.checkArgument(eventName != null && !eventName.isEmpty());
        this.mEventName = eventName;
        this.mPayload = payload == null ? new JSONObject() : payload;
    }

    public Event(Event e) {
        this(e.getEventName(), deepCopy(e.getPayload()));
    }

    private static JSONObject deepCopy(JSONObject payload) {
        try {
            // Copies by a string round trip; a parse failure is rethrown as
            // IllegalArgumentException carrying the payload text.
            return new JSONObject(payload.toString());
        } catch (JSONException ex) {
            throw new IllegalArgumentException(
                "Failed to clone payload of event object: " + payload.toString(), ex );
        }
    }

    public String getEventName() {
        return mEventName;
    }

    /**
     * Returns the live object, so changes made by callers alter this event.
     */
    public JSONObject getPayload() {
        return mPayload;
    }

    @Override
    public String toString() {
        return "<" + mEventName + ", " + mPayload.toString() + ">";
    }

}
