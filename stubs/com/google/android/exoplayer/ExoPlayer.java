/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), an old media engine that no registry serves. A renderer
 * here decodes nothing and makes no sound: it reads its source, times MPEG audio frames, and the player moves
 * through the engine's states in real time, so the code around it runs.
 */
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays media through track renderers. Listeners hear of changes on the thread that created the
 * player (the main thread if it has no looper).
 */
public interface ExoPlayer {

    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;

    void addListener(Listener listener);

    void removeListener(Listener listener);

    void prepare(TrackRenderer... renderers);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    int getPlaybackState();

    void seekTo(long positionMs);

    void stop();

    void release();

    long getDuration();

    long getCurrentPosition();

    long getBufferedPosition();

    void sendMessage(TrackRenderer target, int messageType, Object message);

    interface Listener {

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayWhenReadyCommitted();

        void onPlayerError(ExoPlaybackException error);
    }

    final class Factory {

        private Factory() {
        }

        public static ExoPlayer newInstance(int rendererCount) {
            // The renderer count is ignored here, whereas ExoPlayer r1's factory builds a player
            // sized for that many renderers that decodes on its own playback thread.
            return new TimedPlayer();
        }

        public static ExoPlayer newInstance(int rendererCount, int minBufferMs, int minRebufferMs, Looper looper) {
            // The buffer times and the looper are ignored as well, and the same timed player is
            // returned.
            return new TimedPlayer();
        }
    }

    /**
     * Moves through the states in real time: ready once the renderers are read, ended once the
     * media's duration has played.
     */
    final class TimedPlayer implements ExoPlayer {

        private final CopyOnWriteArrayList<Listener> mListeners = new CopyOnWriteArrayList<>();
        private final Handler mHandler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        private final Runnable mEnd = new Runnable() {
            @Override
            public void run() {
                mPositionMs = mDurationMs;
                mPlayingSinceMs = -1;
                setState(STATE_ENDED);
            }
        };
        private int mState = STATE_IDLE;
        private boolean mPlayWhenReady;
        private long mDurationMs;
        private long mPositionMs;
        private long mPlayingSinceMs = -1;

        @Override
        public void addListener(Listener listener) {
            mListeners.add(listener);
        }

        @Override
        public void removeListener(Listener listener) {
            mListeners.remove(listener);
        }

        @Override
        public void prepare(TrackRenderer... renderers) {
            setState(STATE_PREPARING);
            long durationUs = 0;
            try {
                for (TrackRenderer renderer : renderers) {
                    // Preparation runs synchronously on the caller's thread and goes straight to
                    // STATE_READY, never STATE_BUFFERING. ExoPlayer r1 prepares its renderers on
                    // its playback thread.
                    durationUs = Math.max(durationUs, renderer.prepare());
                }
            } catch (IOException e) {
                setState(STATE_IDLE);
                for (Listener listener : mListeners) {
                    listener.onPlayerError(new ExoPlaybackException(e));
                }
                return;
            }
            mDurationMs = durationUs / 1000;
            mPositionMs = 0;
            setState(STATE_READY);
            updatePlayback();
        }

        @Override
        public void setPlayWhenReady(boolean playWhenReady) {
            if (mPlayWhenReady != playWhenReady) {
                mPlayWhenReady = playWhenReady;
                updatePlayback();
                notifyListeners();
                for (Listener listener : mListeners) {
                    listener.onPlayWhenReadyCommitted();
                }
            }
        }

        @Override
        public boolean getPlayWhenReady() {
            return mPlayWhenReady;
        }

        @Override
        public int getPlaybackState() {
            return mState;
        }

        @Override
        public void seekTo(long positionMs) {
            pause();
            mPositionMs = Math.max(0, Math.min(positionMs, mDurationMs));
            updatePlayback();
        }

        @Override
        public void stop() {
            pause();
            setState(STATE_IDLE);
        }

        @Override
        public void release() {
            pause();
            mListeners.clear();
            mState = STATE_IDLE;
        }

        @Override
        public long getDuration() {
            return mDurationMs;
        }

        @Override
        public long getCurrentPosition() {
            return mPlayingSinceMs < 0 ? mPositionMs
                    : Math.min(mDurationMs, mPositionMs + SystemClock.uptimeMillis() - mPlayingSinceMs);
        }

        @Override
        public long getBufferedPosition() {
            // The whole duration is always reported as buffered, unlike ExoPlayer, which reports
            // how far its renderers have buffered.
            return mDurationMs;
        }

        /**
         * The message is dropped, whereas ExoPlayer delivers it to the target component on its
         * playback thread.
         */
        @Override
        public void sendMessage(TrackRenderer target, int messageType, Object message) {
            // the renderers take no messages: they decode nothing
        }

        private void updatePlayback() {
            pause();
            if (mState == STATE_READY && mPlayWhenReady) {
                mPlayingSinceMs = SystemClock.uptimeMillis();
                mHandler.postDelayed(mEnd, mDurationMs - mPositionMs);
            }
        }

        private void pause() {
            mHandler.removeCallbacks(mEnd);
            if (mPlayingSinceMs >= 0) {
                mPositionMs = getCurrentPosition();
                mPlayingSinceMs = -1;
            }
        }

        private void setState(int state) {
            if (mState != state) {
                mState = state;
                notifyListeners();
            }
        }

        private void notifyListeners() {
            for (Listener listener : mListeners) {
                listener.onPlayerStateChanged(mPlayWhenReady, mState);
            }
        }
    }
}
