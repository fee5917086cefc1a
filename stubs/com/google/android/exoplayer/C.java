/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), an old media engine that no registry serves. A renderer
 * here decodes nothing and makes no sound: it reads its source, times MPEG audio frames, and the player moves
 * through the engine's states in real time, so the code around it runs.
 */
package com.google.android.exoplayer;

public final class C {

    /** A length that is not known. */
    public static final int LENGTH_UNBOUNDED = -1;

    /** A read reached the end of the input. */
    public static final int RESULT_END_OF_INPUT = -1;

    private C() {
    }
}
