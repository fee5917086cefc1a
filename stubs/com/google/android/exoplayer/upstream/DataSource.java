/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), an old media engine that no registry serves. A renderer
 * here decodes nothing and makes no sound: it reads its source, times MPEG audio frames, and the player moves
 * through the engine's states in real time, so the code around it runs.
 */
package com.google.android.exoplayer.upstream;

import java.io.IOException;

/**
 * A source of bytes.
 */
public interface DataSource {

    /**
     * Opens the source; returns the length that can be read, or C.LENGTH_UNBOUNDED.
     */
    long open(DataSpec dataSpec) throws IOException;

    /**
     * Reads up to length bytes; returns how many, or C.RESULT_END_OF_INPUT at the end.
     */
    int read(byte[] buffer, int offset, int length) throws IOException;

    void close() throws IOException;
}
