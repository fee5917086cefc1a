/*
 * Wraps an event together with its client contexts into the top-level JSON message, under the keys
 * "event" and "context", and produces its bytes for sending.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.events;

import com.amazon.alexa.sdk.primitives.alexaclient.contexts.ClientContext;
import com.amazon.alexa.sdk.utils.Logger;
import com.amazon.alexa.sdk.utils.ObjectMapperUtils;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.util.List;

public class EventDecorator {

    private static final String TAG = EventDecorator.class.getName();

    @JsonProperty("event")
    private Event mEvent;

    /**
     * When the list is null the "context" key is left out of the JSON entirely; an empty list is
     * still written.
     */
    @JsonProperty("context")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private List<ClientContext> mContexts;

    /**
     * Unlike Event, this constructor does no null checks; both references are stored as given.
     */
    public EventDecorator(Event event, List<ClientContext> context) {
        this.mEvent = event;
        this.mContexts = context;
    }

    public Event getEvent() {
        return this.mEvent;
    }

    public byte[] toBytes() throws IOException {
        // Serializes once as a string for a debug log passed through Logger.obscure, then
        // serializes again for the returned bytes.
        Logger.d(TAG, "Output", Logger.obscure(ObjectMapperUtils.getObjectMapper().writeValueAsString(this)));
        return ObjectMapperUtils.getObjectMapper().writeValueAsBytes(this);
    }
}
