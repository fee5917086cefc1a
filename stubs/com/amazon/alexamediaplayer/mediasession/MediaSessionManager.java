// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.mediasession;

import android.os.Handler;
import android.os.HandlerThread;

import com.amazon.alexamediaplayer.PlayerState;
import com.amazon.alexamediaplayer.PlayerStateChangeListener;
import com.amazon.alexamediaplayer.StateBag;
import com.amazon.alexamediaplayer.TrackState;
import com.amazon.alexamediaplayer.TrackStateChangeListener;

/** The engine's media session is not here: state changes reach it on its own thread and are not published. */
public class MediaSessionManager implements PlayerStateChangeListener, TrackStateChangeListener {
    private final MediaSessionHandler mMediaSessionHandler;
    private final HandlerThread mThread = new HandlerThread("MediaSessionManager");
    private final Handler mHandler;

    public MediaSessionManager(MediaSessionHandler mediaSessionHandler) {
        mMediaSessionHandler = mediaSessionHandler;
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    public Handler getHandlerForListeners() {
        return mHandler;
    }

    public void destroy() {
        mThread.quitSafely();
    }

    @Override
    public void onPlayerStateChanged(PlayerState state, PlayerState previousState, StateBag bag) {
    }

    @Override
    public void onTrackStateChange(TrackState state, TrackState previousState, StateBag bag) {
    }
}
