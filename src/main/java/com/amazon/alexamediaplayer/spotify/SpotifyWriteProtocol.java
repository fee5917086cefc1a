package com.amazon.alexamediaplayer.spotify;

/**
 * The writing side of a track's audio buffer: where Spotify's audio goes (T is the sample array
 * type). A writer may hand its data on to a sink.
 */
public interface SpotifyWriteProtocol<T> {

    /**
     * Adds up to length values from source; returns how many were taken.
     */
    int write(T source, int offset, int length);

    int size();

    void clear();

    /**
     * Marks that no more audio of the current track follows.
     */
    void endTrack();

    SpotifyWriteProtocol<T> getSink();

    void setSink(SpotifyWriteProtocol<T> sink);
}
