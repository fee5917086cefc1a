// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.avscomponent.spotify;

import com.amazon.alexamediaplayer.api.communicator.IDeviceStateCommunicator;
import com.amazon.alexamediaplayer.api.events.spotify.SpotifyEvents;
import com.amazon.alexamediaplayer.api.events.spotify.SpotifyPlaybackState;
import com.amazon.alexamediaplayer.avscomponent.spotify.eventlisteners.SpotifyEventListener;

import java.util.EnumSet;

/** Content focus requests of the engine are not here: it listens to no event. */
public class SpotifyContentFocusRequestor implements SpotifyEventListener {
    private final IDeviceStateCommunicator mCommunicator;

    public SpotifyContentFocusRequestor(IDeviceStateCommunicator communicator) {
        mCommunicator = communicator;
    }

    @Override
    public EnumSet<SpotifyEvents> getInterestedEvents() {
        return EnumSet.noneOf(SpotifyEvents.class);
    }

    @Override
    public void onEvent(SpotifyEvents event, SpotifyPlaybackState state) {
    }
}
