// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.avscomponent.audioplayer;

import com.amazon.alexamediaplayer.StateManager;
import com.amazon.alexamediaplayer.api.playback.PlaybackState;
import com.amazon.alexamediaplayer.api.playback.PlaybackStateProvider;
import com.amazon.alexamediaplayer.util.PlaybackStateUtil;

public class AudioPlayerPlaybackStateProvider implements PlaybackStateProvider {
    private final StateManager mStateManager;

    public AudioPlayerPlaybackStateProvider(StateManager stateManager) {
        mStateManager = stateManager;
    }

    @Override
    public PlaybackState getPlaybackState() {
        return PlaybackStateUtil.get(mStateManager);
    }
}
