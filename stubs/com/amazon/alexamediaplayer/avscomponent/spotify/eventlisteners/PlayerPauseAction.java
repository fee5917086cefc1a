// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.avscomponent.spotify.eventlisteners;

import com.amazon.alexamediaplayer.playback.MainPlayer;
import com.amazon.alexamediaplayer.spotify.SpotifyTrackInfo;

/** Pauses the local player while it plays a Spotify track. */
public class PlayerPauseAction implements SpotifyNotifyPauseAction {
    private final MainPlayer mPlayer;

    public PlayerPauseAction(MainPlayer player) {
        mPlayer = player;
    }

    @Override
    public void onSpotifyPause() {
        if (mPlayer.getTrackInfo() instanceof SpotifyTrackInfo) {
            mPlayer.pause();
        }
    }
}
