// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.avscomponent.spotify.eventlisteners;

import com.amazon.alexamediaplayer.api.events.spotify.SpotifyEvents;
import com.amazon.alexamediaplayer.api.events.spotify.SpotifyPlaybackState;

import java.util.EnumSet;

public class PlaybackNotifyBecameInactive implements SpotifyEventListener {
    private final SpotifyNotifyPauseAction mPauseAction;

    public PlaybackNotifyBecameInactive(SpotifyNotifyPauseAction pauseAction) {
        mPauseAction = pauseAction;
    }

    @Override
    public EnumSet<SpotifyEvents> getInterestedEvents() {
        return EnumSet.of(SpotifyEvents.BECAME_INACTIVE);
    }

    @Override
    public void onEvent(SpotifyEvents event, SpotifyPlaybackState state) {
        mPauseAction.onSpotifyPause();
    }
}
