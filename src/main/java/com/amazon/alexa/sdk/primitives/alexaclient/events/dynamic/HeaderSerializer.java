package com.amazon.alexa.sdk.primitives.alexaclient.events.dynamic;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

/**
 * Writes a dynamic event's header as the JSON it was built from; a header without a message id
 * gets the one the event generated.
 */
class HeaderSerializer extends JsonSerializer<DynamicEvent.DynamicHeader> {

    @Override
    public void serialize(DynamicEvent.DynamicHeader header, JsonGenerator generator, SerializerProvider provider)
            throws IOException {
        try {
            org.json.JSONObject content = new org.json.JSONObject(header.getContent().toString());
            if (!content.has(DynamicEvent.DynamicHeader.JSON_FIELD_MESSAGE_ID)) {
                content.put(DynamicEvent.DynamicHeader.JSON_FIELD_MESSAGE_ID, header.getMessageId());
            }
            generator.writeRawValue(content.toString());
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }
}
