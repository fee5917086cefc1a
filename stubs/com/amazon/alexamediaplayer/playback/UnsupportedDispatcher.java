// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.playback;

import android.view.Surface;

import com.amazon.alexamediaplayer.TrackInfo;

import java.io.IOException;

/** A dispatcher of the engine that the tree does not have: it reports each track as not playable here. */
class UnsupportedDispatcher implements InternalPlayerDispatcher {

    @Override
    public void onSurfaceUpdated(Surface surface) {
    }

    @Override
    public void play() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void seekTo(long position, boolean isSkipSilence) {
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public long getBufferedPosition() {
        return 0;
    }

    @Override
    public void prepare(TrackInfo trackInfo, RenderersPreparedCallback callback) {
        callback.onPrepareError(trackInfo, new IOException(getClass().getSimpleName() + " is not available here"));
    }

    @Override
    public void release() {
    }

    @Override
    public void setSampleSourceCallback(SampleSourceCallback callback) {
    }
}
