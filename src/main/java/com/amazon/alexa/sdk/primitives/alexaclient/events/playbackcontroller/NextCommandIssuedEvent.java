package com.amazon.alexa.sdk.primitives.alexaclient.events.playbackcontroller;

import com.amazon.alexa.sdk.primitives.alexaclient.events.Event;
import com.amazon.alexa.sdk.primitives.alexaclient.events.EventHeader;

/**
 * This event should be triggered when the
 * device receives a UI event indicating the user has requested the next command.
 * While it has a nested structure for the payload content, intrinsically no content should be included.
 */
public class NextCommandIssuedEvent extends Event {

    private static final String PLAYBACK_COMMAND_ISSUED_NAMESPACE = "PlaybackController";
    private static final String PLAYBACK_COMMAND_ISSUED_NAME = "NextCommandIssued";

    /**
     * Constructs the {@code NextCommandIssuedEvent}
     */
    public NextCommandIssuedEvent() {
        // The namespace and name constants identify this event. It always carries a BlankPayload,
        // so the constructor takes no arguments.
        super(new EventHeader(PLAYBACK_COMMAND_ISSUED_NAMESPACE,PLAYBACK_COMMAND_ISSUED_NAME), new BlankPayload());
    }

}
