package com.amazon.alexa.sdk.audio.channel.playback.request;

import com.amazon.alexa.sdk.primitives.alexaclient.directives.audioplayer.PlayDirective;

/**
 * Asks the player to act on a Play directive.
 */
public class PlayPlaybackRequest extends PlaybackRequest<PlayDirective> {

    public PlayPlaybackRequest(PlayDirective directive) {
        super(directive);
    }
}
