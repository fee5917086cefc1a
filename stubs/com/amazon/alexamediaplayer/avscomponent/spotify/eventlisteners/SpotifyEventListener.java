// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.avscomponent.spotify.eventlisteners;

import com.amazon.alexamediaplayer.api.events.spotify.SpotifyEvents;
import com.amazon.alexamediaplayer.api.events.spotify.SpotifyPlaybackState;

import java.util.EnumSet;

public interface SpotifyEventListener {
    EnumSet<SpotifyEvents> getInterestedEvents();

    void onEvent(SpotifyEvents event, SpotifyPlaybackState state);
}
