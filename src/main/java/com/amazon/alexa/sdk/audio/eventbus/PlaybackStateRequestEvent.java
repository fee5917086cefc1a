package com.amazon.alexa.sdk.audio.eventbus;

import com.amazon.alexa.sdk.audio.PlaybackStateRequest;

/**
 * Carries a {@link PlaybackStateRequest} to the media player service over the event bus.
 */
public class PlaybackStateRequestEvent {

    private final PlaybackStateRequest mPlaybackStateRequest;

    public PlaybackStateRequestEvent(PlaybackStateRequest playbackStateRequest) {
        mPlaybackStateRequest = playbackStateRequest;
    }

    public PlaybackStateRequest getPlaybackStateRequest() {
        return mPlaybackStateRequest;
    }
}
