// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.playback.errorcaching;

import com.amazon.alexamediaplayer.playback.MainPlayer;

public interface ErrorCache {
    void setReporter(MainPlayer.ErrorReporter reporter) throws Exception;
}
