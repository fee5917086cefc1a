/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), an old media engine that no registry serves. A renderer
 * here decodes nothing and makes no sound: it reads its source, times MPEG audio frames, and the player moves
 * through the engine's states in real time, so the code around it runs.
 */
package com.google.android.exoplayer;

import java.io.IOException;

/**
 * Renders one track of the media.
 */
public abstract class TrackRenderer {

    /**
     * Reads the media and returns its duration in microseconds.
     */
    protected abstract long prepare() throws IOException;
}
