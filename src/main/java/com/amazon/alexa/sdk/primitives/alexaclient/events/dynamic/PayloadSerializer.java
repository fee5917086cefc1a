package com.amazon.alexa.sdk.primitives.alexaclient.events.dynamic;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

/**
 * Writes a dynamic event's payload as the JSON it was built from.
 */
class PayloadSerializer extends JsonSerializer<DynamicEvent.DynamicPayload> {

    @Override
    public void serialize(DynamicEvent.DynamicPayload payload, JsonGenerator generator, SerializerProvider provider)
            throws IOException {
        generator.writeRawValue(payload.getContent().toString());
    }
}
