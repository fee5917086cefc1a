// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.api.events.spotify;

public enum SpotifyEvents {
    UPDATE, PLAY, PAUSE, SEEK, BECAME_ACTIVE, BECAME_INACTIVE, LOGOUT, CONNECT_LOGIN, METADATA_CHANGED,
    TRACK_CHANGED, TRACK_DELIVERED, VOLUME_CHANGED, AUDIO_DATA, AUDIO_FLUSH, AUDIO_FORMAT_CHANGED,
    AUDIO_SAMPLES_DELIVERED
}
