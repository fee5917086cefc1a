package com.amazon.alexa.sdk.primitives.alexaclient.events.playbackcontroller;

import com.amazon.alexa.sdk.primitives.alexaclient.events.Event;
import com.amazon.alexa.sdk.primitives.alexaclient.events.EventHeader;

/**
 * This event should be triggered when the device
 * receives a UI event indicating the user has requested the previous command.
 */
public class PreviousCommandIssuedEvent extends Event {

    private static final String PLAYBACK_COMMAND_ISSUED_NAMESPACE = "PlaybackController";
    private static final String PLAYBACK_COMMAND_ISSUED_NAME = "PreviousCommandIssued";

    /**
     * Constructs the {@code PreviousCommandIssuedEvent}
     */
    public PreviousCommandIssuedEvent() {
        // This shares the PlaybackController namespace with the other command events. Only the
        // name tells them apart.
        super(new EventHeader(PLAYBACK_COMMAND_ISSUED_NAMESPACE,PLAYBACK_COMMAND_ISSUED_NAME), new BlankPayload());
    }

}
