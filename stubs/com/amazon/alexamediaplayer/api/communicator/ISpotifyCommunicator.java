// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.api.communicator;

import com.amazon.alexamediaplayer.api.events.spotify.SpotifyEvent;
import com.amazon.alexamediaplayer.api.events.spotify.SpotifyPlaybackState;

public interface ISpotifyCommunicator {
    void sendEvent(SpotifyEvent event, SpotifyPlaybackState state);
}
