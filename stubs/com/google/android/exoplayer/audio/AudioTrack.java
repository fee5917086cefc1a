// Stand-in for ExoPlayer r1, the old media engine that no registry serves (see ExoPlayer.java): no decoding, no sound.
package com.google.android.exoplayer.audio;

public final class AudioTrack {
    private AudioTrack() {
    }

    public static final class InitializationException extends Exception {
        public InitializationException(String message) {
            super(message);
        }
    }

    public static final class WriteException extends Exception {
        public WriteException(String message) {
            super(message);
        }
    }
}
