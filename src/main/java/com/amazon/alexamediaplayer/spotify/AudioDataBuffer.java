package com.amazon.alexamediaplayer.spotify;

import java.io.IOException;

/**
 * The reading side of a track's audio buffer: the player's data source reads the samples that
 * Spotify wrote (T is the sample array type).
 */
public interface AudioDataBuffer<T> {

    /**
     * Copies up to length values into sink; waits at most timeoutMs for data.
     */
    int read(T sink, int offset, int length, int timeoutMs) throws IOException;

    void remove(int numValuesToRemove);

    int capacity();

    int size();

    void clear();

    boolean isTrackEnded();
}
