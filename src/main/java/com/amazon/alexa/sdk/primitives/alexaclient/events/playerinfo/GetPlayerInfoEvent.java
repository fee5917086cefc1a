package com.amazon.alexa.sdk.primitives.alexaclient.events.playerinfo;

import com.amazon.alexa.sdk.primitives.alexaclient.events.Event;
import com.amazon.alexa.sdk.primitives.alexaclient.events.EventHeader;
import com.amazon.alexa.sdk.primitives.alexaclient.events.EventPayload;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Preconditions;

/**
 * Manages A GET player info event.
 */
public class GetPlayerInfoEvent extends Event {
    private static final String PLAYERINFO_NAMESPACE = "AudioPlayer";
    private static final String PLAYERINFO_NAME = "GetPlayerInfo";

    /**
     * The {@code GetPlayerInfoEvent} constructor.
     *
     * @param audioItemId The audio item identifier, must not be null.
     * @param screenWidth The screen width, may be null.
     */
    public GetPlayerInfoEvent(final String audioItemId, final String screenWidth) {
        // The header is fixed. Only the payload varies, and it is built from both constructor
        // arguments.
        super(new EventHeader(PLAYERINFO_NAMESPACE,PLAYERINFO_NAME), new GetPlayerInfoEventPayload(audioItemId, screenWidth));
    }

    /**
     * Payload carrying the audio item id and the screen width.
     */
    private static class GetPlayerInfoEventPayload extends EventPayload {
        /**
         * The JSON keys come from these annotations, so renaming the fields leaves the wire names
         * unchanged.
         */
        @JsonProperty("audioItemId") private final String mAudioItemId;
        @JsonProperty("screenWidth")  private final String mScreenWidth;

        /**
         *
         * @param audioItemId The unique audio item identifier for the
         *                    audio content, must not be null.
         * @param screenWidth The width of the screen.
         */
        public GetPlayerInfoEventPayload(final String audioItemId, final String screenWidth) {
            // A null id throws NullPointerException here, at construction, rather than later
            // during serialization.
            mAudioItemId = Preconditions.checkNotNull(audioItemId);
            // The screen width is not checked, and null is stored as given.
            mScreenWidth = screenWidth;
        }
    }
}
