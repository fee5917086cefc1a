// Stand-in for ExoPlayer r1, the old media engine that no registry serves (see ExoPlayer.java): no decoding, no sound.
package com.google.android.exoplayer;

public abstract class MediaCodecTrackRenderer extends TrackRenderer {

    public static class DecoderInitializationException extends Exception {
        public DecoderInitializationException(String message) {
            super(message);
        }
    }
}
