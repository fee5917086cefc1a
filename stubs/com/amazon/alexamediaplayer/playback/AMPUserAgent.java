// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.playback;

public final class AMPUserAgent {
    private AMPUserAgent() {
    }

    public static String get() {
        return "AlexaMediaPlayer/1.0";
    }
}
