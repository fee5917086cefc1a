package com.amazon.alexa.sdk.primitives.alexaclient.events.dynamic;

import com.amazon.alexa.sdk.primitives.alexaclient.events.Event;
import com.amazon.alexa.sdk.primitives.alexaclient.events.EventHeader;
import com.amazon.alexa.sdk.primitives.alexaclient.events.EventPayload;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.base.Preconditions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An {@link Event} constructed directly from a JSON object.
 */
public class DynamicEvent extends Event {

    /**
     * Constructs DynamicEvent from the header and payload json objects.
     *
     * @param header event header as JSON object
     * @param payload event payload as JSON object
     * @throws JSONException if the json format of the header is wrong.
     */
    public DynamicEvent(final JSONObject header, final JSONObject payload) throws JSONException {
        // Both wrappers reject a null argument before the event exists. The header is built first,
        // so a null or malformed header is reported even when the payload is also null.
        super (new DynamicHeader(header), new DynamicPayload(payload));
    }

    @JsonSerialize(using = PayloadSerializer.class)
    static class DynamicPayload extends EventPayload {
        private JSONObject mContent;

        DynamicPayload(final JSONObject content) {
            // A null payload fails here with NullPointerException, at construction rather than
            // when the event is serialized.
            mContent = Preconditions.checkNotNull(content);
        }

        JSONObject getContent() {
            return mContent;
        }
    }

    @JsonSerialize(using = HeaderSerializer.class)
    static class DynamicHeader extends EventHeader {
        private JSONObject mContent;

        DynamicHeader(final JSONObject content) throws JSONException {
            // The null check sits inside the super call because nothing may run before it. A
            // missing "namespace" or "name" key throws JSONException.
            super(checkContentNotNull(content).getString("namespace"), content.getString("name"));
            mContent = content;
        }

        JSONObject getContent() {
            return mContent;
        }

        private static JSONObject checkContentNotNull(final JSONObject content) {
            return Preconditions.checkNotNull(content);
        }
    }
}
