// Stand-in for ExoPlayer r1, the old media engine that no registry serves (see ExoPlayer.java): no decoding, no sound.
package com.google.android.exoplayer;

public final class DecoderInfo {
    public final String name;

    public DecoderInfo(String name) {
        this.name = name;
    }
}
