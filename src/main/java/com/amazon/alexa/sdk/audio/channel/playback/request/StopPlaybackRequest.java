package com.amazon.alexa.sdk.audio.channel.playback.request;

import com.amazon.alexa.sdk.primitives.alexaclient.directives.audioplayer.StopDirective;

/**
 * Asks the player to act on a Stop directive.
 */
public class StopPlaybackRequest extends PlaybackRequest<StopDirective> {

    public StopPlaybackRequest(StopDirective directive) {
        super(directive);
    }
}
