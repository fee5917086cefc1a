// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.avscomponent.spotify;

import com.amazon.alexamediaplayer.StateBag;
import com.amazon.alexamediaplayer.TrackState;
import com.amazon.alexamediaplayer.TrackStateChangeListener;
import com.amazon.alexamediaplayer.spotify.SpotifyCommander;

public class SpotifyInterfaceSwitchHandler implements TrackStateChangeListener {
    private final SpotifyCommander mSpotifyCommander;
    private final boolean mSpotifyConfigured;

    public SpotifyInterfaceSwitchHandler(SpotifyCommander spotifyCommander, boolean spotifyConfigured) {
        mSpotifyCommander = spotifyCommander;
        mSpotifyConfigured = spotifyConfigured;
    }

    @Override
    public void onTrackStateChange(TrackState newState, TrackState oldState, StateBag currentState) {
    }
}
