/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), an old media engine that no registry serves. A renderer
 * here decodes nothing and makes no sound: it reads its source, times MPEG audio frames, and the player moves
 * through the engine's states in real time, so the code around it runs.
 */
package com.google.android.exoplayer.upstream;

import android.net.Uri;

/**
 * Which data to read: where, from which position and how much.
 */
public final class DataSpec {

    public static final int FLAG_ALLOW_GZIP = 1;

    public final Uri uri;
    public final long position;
    public final long length;
    public final int flags;

    public DataSpec(Uri uri) {
        this(uri, 0, com.google.android.exoplayer.C.LENGTH_UNBOUNDED, 0);
    }

    public DataSpec(Uri uri, long position, long length, int flags) {
        this.uri = uri;
        this.position = position;
        this.length = length;
        this.flags = flags;
    }
}
