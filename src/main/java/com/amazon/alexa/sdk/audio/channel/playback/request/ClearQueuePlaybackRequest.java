package com.amazon.alexa.sdk.audio.channel.playback.request;

import com.amazon.alexa.sdk.primitives.alexaclient.directives.audioplayer.ClearQueueDirective;

/**
 * Asks the player to act on a ClearQueue directive.
 */
public class ClearQueuePlaybackRequest extends PlaybackRequest<ClearQueueDirective> {

    public ClearQueuePlaybackRequest(ClearQueueDirective directive) {
        super(directive);
    }
}
