// Stand-in for ExoPlayer r1, the old media engine that no registry serves (see ExoPlayer.java): no decoding, no sound.
package com.google.android.exoplayer;

import com.google.android.exoplayer.upstream.Allocator;

public interface LoadControl {
    Allocator getAllocator();
}
