/*
 * Builds the event for the System namespace and the SynchronizeState name, with a payload that
 * carries no data of its own.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.events.system;

import com.amazon.alexa.sdk.primitives.alexaclient.events.Event;
import com.amazon.alexa.sdk.primitives.alexaclient.events.EventHeader;
import com.amazon.alexa.sdk.primitives.alexaclient.events.EventPayload;

public class SynchronizeStateEvent extends Event {
    private static final String SYNCHRONIZE_STATE_NAMESPACE = "System";
    private static final String SYNCHRONIZE_STATE_NAME = "SynchronizeState";

    /**
     * The payload declares no fields, so it adds nothing beyond what EventPayload itself holds.
     */
    private static class SynchronizeStatePayload extends EventPayload {

        public SynchronizeStatePayload() { }
    }

    /**
     * The constructor for {@link SynchronizeStateEvent} to synchronize states
     * across interfaces.
     */
    public SynchronizeStateEvent() {
        // Takes no arguments, so every instance gets the same header and an empty payload.
        super(new EventHeader(SYNCHRONIZE_STATE_NAMESPACE, SYNCHRONIZE_STATE_NAME), new SynchronizeStatePayload());
    }
}
