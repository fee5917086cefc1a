// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.playback.errorcaching;

import com.amazon.alexamediaplayer.TrackInfo;
import com.amazon.alexamediaplayer.playback.InternalPlayerDispatcher;
import com.amazon.alexamediaplayer.playback.MainPlayer;

import java.io.IOException;

public class SampleSourceErrorCache implements InternalPlayerDispatcher.SampleSourceCallback {
    private MainPlayer.ErrorReporter mReporter;

    @Override
    public void setReporter(MainPlayer.ErrorReporter reporter) {
        mReporter = reporter;
    }

    @Override
    public void onLoadError(TrackInfo trackInfo, IOException e) {
        if (mReporter != null) {
            mReporter.onLoadError(trackInfo, e);
        }
    }
}
