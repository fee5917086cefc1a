/*
 * Builds a fixed, argument-free event with namespace PlaybackController, name PauseCommandIssued
 * and a BlankPayload.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.events.playbackcontroller;

import com.amazon.alexa.sdk.primitives.alexaclient.events.Event;
import com.amazon.alexa.sdk.primitives.alexaclient.events.EventHeader;

/**
 * Manages Pause Commands an event.
 */
public class PauseCommandIssuedEvent extends Event {
    private static final String PLAYBACK_COMMAND_ISSUED_NAMESPACE = "PlaybackController";
    private static final String PLAYBACK_COMMAND_ISSUED_NAME = "PauseCommandIssued";

    /**
     * Constructs the {@code PauseCommandIssuedEvent}.
     */
    public PauseCommandIssuedEvent() {
        // The header uses two constants, so every instance carries the same namespace and name and
        // differs only as a separate object.
        super(new EventHeader(PLAYBACK_COMMAND_ISSUED_NAMESPACE,PLAYBACK_COMMAND_ISSUED_NAME), new BlankPayload());
    }
}
