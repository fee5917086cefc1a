/*
 * Base for outgoing events: it pairs a header with a payload and serializes both with the shared
 * ObjectMapper under the "header" and "payload" keys.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.events;

import com.amazon.alexa.sdk.utils.ObjectMapperUtils;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Preconditions;

import java.io.IOException;

public abstract class Event {
    @JsonProperty("header")
    EventHeader mHeader;

    @JsonProperty("payload")
    EventPayload mPayload;

    public Event(EventHeader header, EventPayload payload) {
        // Both parts are required; a null header or payload throws NullPointerException here
        // instead of failing later during serialization.
        this.mHeader = Preconditions.checkNotNull(header);
        this.mPayload = Preconditions.checkNotNull(payload);
    }

    public EventHeader getHeader() {
        return this.mHeader;
    }

    public EventPayload getPayload() {
        return this.mPayload;
    }

    /**
     * Serializes the whole event, including any subclass fields Jackson can see, into the shared
     * mapper's JSON bytes.
     */
    public byte[] toBytes() throws IOException {
        return ObjectMapperUtils.getObjectMapper().writeValueAsBytes(this);
    }

    @Override
    public String toString() {
        return "Event{" +
                "mHeader=" + mHeader +
                ", mPayload=" + mPayload +
                '}';
    }

    /**
     * Blank Payload to be used when the payload has nothing to be serialized.
     */
    public static class BlankPayload extends EventPayload {
    }
}
