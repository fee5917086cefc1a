package com.amazon.alexa.sdk.primitives.alexaclient.events.playbackcontroller;

import com.amazon.alexa.sdk.primitives.alexaclient.events.Event;
import com.amazon.alexa.sdk.primitives.alexaclient.events.EventHeader;

/**
 * This event should be sent when the device receives a UI event
 * that the user has requested the play command.
 */
public class PlayCommandIssuedEvent extends Event {

    private static final String PLAYBACK_COMMAND_ISSUED_NAMESPACE = "PlaybackController";
    private static final String PLAYBACK_COMMAND_ISSUED_NAME = "PlayCommandIssued";

    /**
     * Constructs the {@code PlayCommandIssuedEvent}
     */
    public PlayCommandIssuedEvent() {
        // The namespace and name constants identify this event. The payload is always a
        // BlankPayload, so nothing varies per instance.
        super(new EventHeader(PLAYBACK_COMMAND_ISSUED_NAMESPACE,PLAYBACK_COMMAND_ISSUED_NAME), new BlankPayload());
    }
}
