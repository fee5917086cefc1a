// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.playback;

import android.os.Handler;
import android.view.Surface;

import com.amazon.alexamediaplayer.TrackInfo;
import com.amazon.alexamediaplayer.playback.errorcaching.ErrorCache;
import com.amazon.alexamediaplayer.playback.loadcontrol.LoadPolicyManager;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.TrackRenderer;

import java.io.IOException;

public interface InternalPlayerDispatcher {
    void onSurfaceUpdated(Surface surface);

    void play();

    void pause();

    void seekTo(long position, boolean isSkipSilence);

    long getCurrentPosition();

    long getBufferedPosition();

    void prepare(TrackInfo trackInfo, RenderersPreparedCallback callback)
            throws InternalPlayer.MediaUnsupportedException;

    void release();

    void setSampleSourceCallback(SampleSourceCallback callback);

    interface RenderersPreparedCallback {
        void onTrackRenderersPrepared(TrackRenderer... renderers);

        void onPrepareError(TrackInfo trackInfo, Exception e);
    }

    interface SampleSourceCallback extends ErrorCache {
        void onLoadError(TrackInfo trackInfo, IOException e);
    }

    interface InternalPlayerDispatcherFactory {
        InternalPlayerDispatcher create(Handler handler, LoadPolicyManager loadPolicyManager, ExoPlayer exoPlayer);
    }
}
