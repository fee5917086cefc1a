package com.amazon.alexa.sdk.audio.channel.content.amp.context;

import com.amazon.superbowltypes.context.AudioPlaybackState;

/**
 * Holds the AudioPlayer playback state that the media player last reported, for the events and
 * contexts that are sent after it.
 */
public class AmpPlaybackStatusChangeListenerProxy {
    private volatile AudioPlaybackState mPlaybackState;

    public void onPlaybackStateChanged(AudioPlaybackState playbackState) {
        mPlaybackState = playbackState;
    }

    public AudioPlaybackState getPlaybackState() {
        return mPlaybackState;
    }
}
