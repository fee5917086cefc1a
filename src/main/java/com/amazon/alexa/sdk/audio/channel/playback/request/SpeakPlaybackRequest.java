package com.amazon.alexa.sdk.audio.channel.playback.request;

import com.amazon.alexa.sdk.primitives.alexaclient.directives.speechsynthesizer.SpeakDirective;

/**
 * Asks the player to act on a Speak directive.
 */
public class SpeakPlaybackRequest extends PlaybackRequest<SpeakDirective> {

    public SpeakPlaybackRequest(SpeakDirective directive) {
        super(directive);
    }
}
