// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.avscomponent.mediaplayer;

import com.amazon.alexamediaplayer.api.playback.PlaybackState;
import com.amazon.alexamediaplayer.api.playback.PlaybackStateProvider;

public class MediaPlayerPlaybackStateProvider implements PlaybackStateProvider {
    private final MediaPlayerSequenceController mSequenceController;

    public MediaPlayerPlaybackStateProvider(MediaPlayerSequenceController sequenceController) {
        mSequenceController = sequenceController;
    }

    @Override
    public PlaybackState getPlaybackState() {
        return null;
    }
}
