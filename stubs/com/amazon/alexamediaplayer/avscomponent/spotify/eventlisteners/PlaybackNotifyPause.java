// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.avscomponent.spotify.eventlisteners;

import com.amazon.alexamediaplayer.api.events.spotify.SpotifyEvents;
import com.amazon.alexamediaplayer.api.events.spotify.SpotifyPlaybackState;

import java.util.EnumSet;

public class PlaybackNotifyPause implements SpotifyEventListener {
    private final SpotifyNotifyPauseAction mPauseAction;
    private final boolean mAudioCompressed;

    public PlaybackNotifyPause(SpotifyNotifyPauseAction pauseAction, boolean audioCompressed) {
        mPauseAction = pauseAction;
        mAudioCompressed = audioCompressed;
    }

    @Override
    public EnumSet<SpotifyEvents> getInterestedEvents() {
        return EnumSet.of(SpotifyEvents.PAUSE);
    }

    @Override
    public void onEvent(SpotifyEvents event, SpotifyPlaybackState state) {
        mPauseAction.onSpotifyPause();
    }
}
