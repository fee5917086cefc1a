/*
 * Forwards track state changes to the AudioPlayer communicator, but only while the track in the
 * state bag is a SpotifyTrackInfo or SpotifyWhaTrackInfo. The constructor registers the instance
 * with the StateManager, so creating one is enough to start forwarding. Null or non-Spotify track
 * info is ignored.
 */
package com.amazon.alexamediaplayer.avscomponent.spotify.eventlisteners;

import com.amazon.alexamediaplayer.StateBag;
import com.amazon.alexamediaplayer.StateManager;
import com.amazon.alexamediaplayer.TrackInfo;
import com.amazon.alexamediaplayer.TrackState;
import com.amazon.alexamediaplayer.TrackStateChangeListener;
import com.amazon.alexamediaplayer.api.communicator.IAudioPlayerCommunicator;
import com.amazon.alexamediaplayer.spotify.SpotifyTrackInfo;
import com.amazon.alexamediaplayer.spotify.SpotifyWhaTrackInfo;
import com.amazon.alexamediaplayer.util.PlaybackStateUtil;

public class AudioPlayerPlaybackStateUpdater implements TrackStateChangeListener {
    private IAudioPlayerCommunicator mCommunicator;
    private StateManager mStateManager;

    public AudioPlayerPlaybackStateUpdater(StateManager stateManager, IAudioPlayerCommunicator communicator) {
        mCommunicator = communicator;
        mStateManager = stateManager;
        // Both fields are assigned before registering, so a callback arriving during registration
        // already sees them set.
        stateManager.addTrackStateChangeListener(this);
    }

    /**
     * If the active track is a Spotify track, forward the new state to the AudioPlayer.
     */
    @Override
    public void onTrackStateChange(TrackState oldState, TrackState newState, StateBag bag) {
        if (!isSpotify(bag.getTrackInfo())) {
            return;
        }

        // The state sent is computed from the state manager and the bag's track, not taken from
        // the newState argument.
        mCommunicator.onPlaybackStateChanged(PlaybackStateUtil.get(mStateManager, bag.getTrackInfo()));
    }

    /**
     * check if track is a SpotifyTrackInfo or SpotifyWhaTrackInfo
     */
    boolean isSpotify(final TrackInfo trackInfo) {
        // A null track info yields false, so callers need no separate null check.
        return trackInfo != null && (trackInfo instanceof SpotifyTrackInfo ||
                trackInfo instanceof SpotifyWhaTrackInfo);
    }
}
