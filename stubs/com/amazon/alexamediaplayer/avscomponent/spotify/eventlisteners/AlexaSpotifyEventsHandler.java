// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.avscomponent.spotify.eventlisteners;

import com.amazon.alexamediaplayer.api.events.spotify.SpotifyEvents;
import com.amazon.alexamediaplayer.api.events.spotify.SpotifyPlaybackState;
import com.amazon.alexamediaplayer.api.communicator.ISpotifyCommunicator;
import com.amazon.alexamediaplayer.api.events.spotify.SpotifyEvent;

import java.util.EnumSet;

public class AlexaSpotifyEventsHandler implements SpotifyEventListener {
    private final ISpotifyCommunicator mCommunicator;

    public AlexaSpotifyEventsHandler(ISpotifyCommunicator communicator) {
        mCommunicator = communicator;
    }

    @Override
    public EnumSet<SpotifyEvents> getInterestedEvents() {
        return EnumSet.of(SpotifyEvents.PLAY, SpotifyEvents.PAUSE, SpotifyEvents.TRACK_CHANGED);
    }

    @Override
    public void onEvent(SpotifyEvents event, SpotifyPlaybackState state) {
        mCommunicator.sendEvent(SpotifyEvent.builder().spotifyEventType(event).build(), state);
    }
}
